/*
 * Turns connection messages into UI changes on the connect screen. Message 0 shows the connected
 * state, 1 shows the failed state and 2 opens the receive confirmation dialog for the current
 * sender. Other codes are ignored.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import com.baidu.gamecenter.R;

class ConnectHandler extends Handler {

	final ActivityShareFileConnectSender activity;

	ConnectHandler(ActivityShareFileConnectSender activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.showConnectedState();
			break;
		case 1:
			activity.showFailedState();
			break;
		case 2:
			// The dialog text is the format string filled with the tracked sender's name.
			String message = String.format(
					activity.getString(R.string.share_files_dialog_receive_content),
					activity.fileSender.getName());
			Intent confirmDialog = new Intent(activity,
					ActivityShareFileReceiverConfirmDialog.class);
			confirmDialog.putExtra("dialog_message", message);
			confirmDialog.putExtra("positive_button",
					activity.getString(R.string.share_files_dialog_receive));
			confirmDialog.putExtra("negative_button",
					activity.getString(R.string.dialog_cancel));
			activity.resetFirstStart();
			// The confirm and cancel buttons of the dialog set RESULT_OK or RESULT_CANCELED, and
			// that result is delivered back for request code 0.
			activity.startActivityForResult(confirmDialog, 0);
			break;
		default:
			break;
		}
	}

}
