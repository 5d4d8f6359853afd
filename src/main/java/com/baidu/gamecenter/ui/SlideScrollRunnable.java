package com.baidu.gamecenter.ui;

import android.view.animation.Interpolator;

/**
 * Runnable for scrolling the view to a position.
 */
final class SlideScrollRunnable implements Runnable {

	final SlideShowAndHideTitleView view;

	private final int endY;

	private final Interpolator interpolator;

	private final int startY;

	/**
	 * -1 means the first run has not happened yet.
	 */
	private int currentY = -1;

	private long startTime = -1;

	private final long durationMs;

	public SlideScrollRunnable(SlideShowAndHideTitleView view, int startY, int endY, long s) {
		this.view = view;
		this.startY = startY;
		this.endY = endY;
		this.interpolator = view.interpolator;
		this.durationMs = s;
	}

	public void cancel() {
		// Set the state to "not animating".
		view.locked = false;

		view.removeCallbacks(this);
	}

	@Override
	public void run() {
		view.locked = true;
		// The first run only records the start time, so movement begins on the next frame.
		if (startTime == -1) {
			startTime = System.currentTimeMillis();
		} else {
			// Elapsed time in thousandths of the duration, clamped to 0..1000. 150 ms of 300 gives
			// 500. durationMs must be positive, because zero divides by zero.
			long normalizedTime = (1000 *(System.currentTimeMillis() - startTime)) / durationMs;
			normalizedTime = Math.max( Math.min(normalizedTime, 1000), 0);
			final int deltaY = Math.round((startY - endY)
					* interpolator.getInterpolation(normalizedTime / 1000f));
			currentY = startY - deltaY;
			view.scrollTo(0, currentY);
		}
		// If we're not at the target Y, keep going...
		if (endY != currentY) {
			// This reposts the view's scroller field, not this instance.
			view.postDelayed(view.scroller, 16l /* 60fps */);
		} else {
			// Set the state to "not animating".
			view.locked = false;
		}
	}
}
