/*
 * Delayed retry that adds to failCount before connecting again, so SenderEventListener stops
 * scheduling retries once failCount reaches 3.
 */
package com.baidu.gamecenter.share.files.sender;

class SenderRetryRunnable implements Runnable {
	final SenderEventListener listener;
	SenderRetryRunnable(SenderEventListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		listener.base.failCount++;
	    listener.base.shareManager.connect(listener.base.progressListener);
	}
}
