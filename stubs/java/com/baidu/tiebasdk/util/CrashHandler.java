/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.util.CrashHandler: logs an uncaught exception,
 * then hands it to the handler that was in place before.
 */
package com.baidu.tiebasdk.util;

import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		TiebaLog.e("CrashHandler", "uncaughtException", Log.getStackTraceString(ex));
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
