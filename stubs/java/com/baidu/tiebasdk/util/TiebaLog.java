/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.util.TiebaLog: its log, over android.util.Log.
 */
package com.baidu.tiebasdk.util;

import android.util.Log;

import com.baidu.tiebasdk.data.Config;

public final class TiebaLog {

	private TiebaLog() {
	}

	/** Logged only while Config's debug switch is on. */
	public static void i(String tag, String method, String msg) {
		if (!Config.isDebug()) {
			return;
		}
		Log.i(String.valueOf(tag), method + ": " + msg);
	}

	public static void e(String tag, String method, String msg) {
		Log.e(String.valueOf(tag), method + ": " + msg);
	}
}
