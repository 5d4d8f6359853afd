package com.baidu.gamecenter.share.files.sender;

import com.baidu.gamecenter.share.files.sender.manager.ConnectionCallback;

/**
 * Connection callbacks for the sender. A failed connection schedules a delayed retry.
 */
class SenderEventListener implements ConnectionCallback {

	final ActivityShareFilesSenderBase base;
	SenderEventListener(ActivityShareFilesSenderBase base) {
		this.base = base;
	}
	
	@Override
	public void onStopped() {
		// The HTTP server is stopped when the connection stops.
		base.shareManager.stopServer();
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onConnectFailed() {
		// Retry up to three times, five seconds apart.
		if (base.failCount < 3 && !(base.isFinishing())) {
		    // failCount is increased in SenderRetryRunnable when the retry runs, not here.
		    base.handler.postDelayed(new SenderRetryRunnable(this), 5000L);
		}
	}
}
