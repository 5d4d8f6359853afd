/*
 * Cancels the manager's update download if no network connection is reported when it runs; if
 * connected, it does nothing.
 */
package com.baidu.gamecenter.update.clientupdate;

import com.baidu.gamecenter.util.NetworkUtils;

class NetworkRetryTask implements Runnable {
	final ClientUpdateManager manager;

	NetworkRetryTask(ClientUpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (!NetworkUtils.isNetworkConnected(manager.context)) {
			manager.cancelDownload();
		}
	}
}
