/*
 * Stand-in for the passport login SDK's com.baidu.sapi2.shell.callback.SapiCallBack: the result of
 * an account service request.
 */
package com.baidu.sapi2.shell.callback;

import com.baidu.sapi2.shell.response.SapiResponse;

public interface SapiCallBack {

	void onSuccess(SapiResponse response);

	void onNetworkFailed();

	void onSystemError(int errorCode);
}
