/*
 * Handles the 50-second Wi-Fi join timeout that WifiConnectManager posts as message 0 and removes
 * once the join is seen. On expiry it probes the next candidate while a scan is running, or
 * reports the current sender as removed otherwise.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

import android.os.Handler;
import android.os.Message;

import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;

class ConnectTimeoutHandler extends Handler {
	final WifiConnectManager manager;

	ConnectTimeoutHandler(WifiConnectManager paramWifiConnectorManager) {
		manager = paramWifiConnectorManager;
	}

	public void handleMessage(Message paramMessage) {
		if ((paramMessage.what == 0) && (manager.currentIndex < manager.networks.size())) {
			if (manager.scanThread != null)
				manager.connectNetwork(manager.currentIndex + 1);
			else
				manager.connectListener.onSenderRemoved((FileShareSender) manager.networks.get(manager.currentIndex));
		}
	}
}
