package com.baidu.gamecenter.request;

/**
 * Receives the result of a request task.
 */
public interface ResultListener {

	/**
	 * Indicate the status of success
	 */
	public void onSuccess();

	/**
	 * Indicate the status of failure
	 * 
	 * @param errorMsg
	 *            error message
	 */
	public void onError(String errorMsg);
}
