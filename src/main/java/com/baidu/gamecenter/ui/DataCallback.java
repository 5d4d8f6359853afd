/*
 * Callback with a single no-argument method signalling that work has finished.
 */
package com.baidu.gamecenter.ui;

public interface DataCallback {
	public void onFinished();
}
