/*
 * Callback told once whether an update check run ended successfully.
 */
package com.baidu.gamecenter.myapp;

public interface CheckListener {
	void onFinished(boolean success);
}
