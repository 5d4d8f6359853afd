/*
 * Delayed step posted by FlyAnimationListener that calls fadeInRubble on the host view.
 */
package com.baidu.gamecenter.desktopshortcut;

class ShowRunnable implements Runnable {
	final FlyAnimationListener listener;

	ShowRunnable(FlyAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.host.fadeInRubble();
	}
}
