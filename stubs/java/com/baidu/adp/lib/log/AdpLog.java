/*
 * Stand-in for the forum SDK framework's com.baidu.adp.lib.log.AdpLog: its log, over android.util.Log.
 */
package com.baidu.adp.lib.log;

import android.util.Log;

public final class AdpLog {

	private static final String TAG = "adp";

	private AdpLog() {
	}

	public static boolean isDebugEnabled() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
