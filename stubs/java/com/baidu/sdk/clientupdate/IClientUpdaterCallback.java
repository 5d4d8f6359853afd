/*
 * Stand-in for the self-update SDK's com.baidu.sdk.clientupdate.IClientUpdaterCallback: the reply
 * of an update check.
 */
package com.baidu.sdk.clientupdate;

import org.json.JSONObject;

public interface IClientUpdaterCallback {

	/** The server's reply ({"status": 0 no update / 1 update, ...}). */
	void onCompleted(JSONObject json);

	/** The server answered with an HTTP error or something that isn't JSON. */
	void onError(JSONObject err);

	/** The server could not be reached. */
	void onException(JSONObject ex);
}
