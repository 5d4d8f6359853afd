/*
 * Moves a PullDownListView header along a Scroller. startFling begins a scroll of velocityY pixels
 * over flingDuration and posts this runnable. Each run moves the header by the change since the
 * previous frame and posts itself again until the scroller finishes.
 */
package com.baidu.gamecenter.ui;

import android.widget.Scroller;

class FlingRunnable implements Runnable {
	final PullDownListView owner;
	/**
	 * Tracks the decay of a fling scroll
	 */
	private Scroller scroller;
	/**
	 * Y value reported by scroller on the previous fling
	 */
	private int lastY;

	public FlingRunnable(PullDownListView owner) {
		this.owner = owner;
		scroller = new Scroller(owner.getContext());
	}

	private void stop() {
		owner.removeCallbacks(this);
	}

	public void startFling(int velocityY, int flingDuration) {
		int velocity = velocityY;
		// A zero velocity becomes -1, so the scroll always covers at least one pixel.
		if (velocity == 0) {
			velocity--;
		}
		// Drops any frame still queued from an earlier fling, so two loops never run at once.
		stop();
		lastY = 0;
		scroller.startScroll(0, 0, 0, velocity, flingDuration);
		owner.post(this);
	}

	@Override
	public void run() {
		
		boolean more = scroller.computeScrollOffset();
		int newY = scroller.getCurrY();
		int delta = newY - lastY;
		if (more) {
			owner.moveHeader(delta, true);
			lastY = newY;
			owner.post(this);
		} else {
			owner.removeCallbacks(this);
			// When the scroll ends, a state of 2 is reset to -1; other states are left unchanged.
			if (owner.state == 2) {
				owner.state = -1;
			}
		}
	}
}
