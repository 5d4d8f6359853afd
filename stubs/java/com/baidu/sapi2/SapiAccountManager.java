/*
 * Stand-in for the passport login SDK's com.baidu.sapi2.SapiAccountManager: holds the session
 * that sign-in (SapiWebView) produced and the account service.
 */
package com.baidu.sapi2;

import com.baidu.sapi2.shell.SapiAccountService;

public class SapiAccountManager {

	private static SapiAccountManager instance;

	private final SapiAccountService accountService = new SapiAccountService();
	private SapiAccount session;

	public static synchronized SapiAccountManager getInstance() {
		if (instance == null) {
			instance = new SapiAccountManager();
		}
		return instance;
	}

	/** The signed-in account, or null. */
	public synchronized SapiAccount getSession() {
		return session;
	}

	/** Makes account the session. */
	public synchronized void validate(SapiAccount account) {
		session = account;
	}

	public synchronized void logout() {
		session = null;
	}

	public SapiAccountService getAccountService() {
		return accountService;
	}
}
