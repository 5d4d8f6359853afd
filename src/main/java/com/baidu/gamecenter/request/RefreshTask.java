/*
 * Restarts HotWordRequest with the first listener it saw, taking the later-call branch with its
 * 24-hour check.
 */
package com.baidu.gamecenter.request;

class RefreshTask implements Runnable {
	final HotWordRequest request;

	RefreshTask(HotWordRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		request.start(request.firstListener);
	}
}
