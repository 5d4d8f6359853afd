/*
 * Stand-in for the passport login SDK's com.baidu.sapi2.shell.listener.AuthorizationListener:
 * told by SapiWebView whether sign-in succeeded.
 */
package com.baidu.sapi2.shell.listener;

public abstract class AuthorizationListener {

	/** The account is now SapiAccountManager's session. */
	public abstract void onSuccess();

	public abstract void onFailed(int errorCode, String errorMsg);
}
