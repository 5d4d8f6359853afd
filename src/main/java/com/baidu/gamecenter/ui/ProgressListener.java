package com.baidu.gamecenter.ui;

/**
 * Receives start, stop and progress updates for a loading operation.
 */
public interface ProgressListener {
	/**
	 * Called when the loading starts.
	 */
	public void onStart();

	/**
	 * Called when the loading stops.
	 */
	public void onStop();
	
	/**
	 * Called when the loading progress changes.
	 */
	public void onProgress(int progress);
}
