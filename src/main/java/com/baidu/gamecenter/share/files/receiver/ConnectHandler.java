package com.baidu.gamecenter.share.files.receiver;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ConnectHandler extends Handler {

	final ActivityShareFileConnectSender activity;

	ConnectHandler(ActivityShareFileConnectSender activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 0 means connected and 1 means failed, both sent by ConnectionEventListener.
		// Message 2 means files were offered: the dialog shows the sender's name and returns its
		// result under request code 0.
		switch (msg.what) {
		case 0:
			activity.showConnectedState();
			break;
		case 1:
			activity.showFailedState();
			break;
		case 2:
			String message = String.format(
					activity.getString(2131297133),
					activity.fileSender.getName());
			Intent confirmDialog = new Intent(activity,
					ActivityShareFileReceiverConfirmDialog.class);
			confirmDialog.putExtra("dialog_message", message);
			confirmDialog.putExtra("positive_button",
					activity.getString(2131297132));
			confirmDialog.putExtra("negative_button",
					activity.getString(2131296522));
			activity.resetFirstStart();
			activity.startActivityForResult(confirmDialog, 0);
			break;
		default:
			break;
		}
	}

}
