/*
 * Runnable posted by RemoveViewAnimationListener that removes that listener's view from that
 * listener's container.
 */
package com.baidu.gamecenter.share.files.sender;

class RemoveViewRunnable implements Runnable {
	final RemoveViewAnimationListener listener;
	RemoveViewRunnable(RemoveViewAnimationListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		listener.container.removeView(listener.view);
	}
}
