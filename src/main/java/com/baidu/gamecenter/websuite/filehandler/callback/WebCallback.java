package com.baidu.gamecenter.websuite.filehandler.callback;

/**
 * The result of an operation started from the web suite.
 */
public interface WebCallback {

	void onResult(boolean success, String message);
}
