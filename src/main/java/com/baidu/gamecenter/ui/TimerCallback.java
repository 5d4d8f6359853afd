package com.baidu.gamecenter.ui;

/**
 * When the timer runs out, onTick(0) comes right before onFinish.
 */
public interface TimerCallback {
	/**
	 * Called when timer tick.
	 * 
	 * @param remain
	 *            remaining time in milliseconds
	 */
	public void onTick(long remain);

	/**
	 * Called when timer finishes.
	 */
	public void onFinish();
}
