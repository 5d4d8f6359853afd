/*
 * Callback with one no-argument method that asks the listener to refresh.
 */
package com.baidu.gamecenter.myapp.local;

public interface RefreshListener {
	/**
	 * 刷新
	 */
	void onRefresh();
}
