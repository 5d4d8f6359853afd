/*
 * Forwards share events to the connect screen only when they come from the one sender it tracks,
 * matched by Wi-Fi id. Events go through the activity's uiHandler, so UI work runs on that
 * handler's thread. An added sender sends 0 and a removed sender sends 1. An update posts the
 * error toast. A received non-empty file list is stored and then sends 2.
 */
package com.baidu.gamecenter.share.files.receiver;

import com.baidu.gamecenter.share.files.receiver.manager.ShareEventListener;
import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;

import java.util.ArrayList;

class ConnectionEventListener implements ShareEventListener {
	
	final ActivityShareFileConnectSender activity;

	ConnectionEventListener(ActivityShareFileConnectSender activity) {
		this.activity = activity;
	}

	@Override
	public void onSenderAdded(FileShareSender newSender) {
		if (newSender.getWifiId() == activity.fileSender.getWifiId()) {
			activity.uiHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onSenderRemoved(FileShareSender sender) {
		if (sender.getWifiId() == activity.fileSender.getWifiId()) {
			activity.uiHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onSenderUpdated(FileShareSender sender) {
		if (sender.getWifiId() == activity.fileSender.getWifiId()) {
			activity.uiHandler.post(new ShowErrorToastTask(this, sender));
		}
	}

	@Override
	public void onFilesReceived(FileShareSender sender, ArrayList fileList) {
		if (sender.getWifiId() == activity.fileSender.getWifiId()) {
			// A null or empty list sends no message, so the confirmation dialog never opens for
			// zero files.
			if (fileList != null && fileList.size() > 0) {
				// The port and list are stored before message 2 is queued, so the handler that
				// builds the dialog sees this event's data.
				activity.fileSender.setHttpPort(sender.getHttpPort());
				activity.shareFileList = fileList;
				activity.uiHandler.sendEmptyMessage(2);
			}
		}
	}

}
