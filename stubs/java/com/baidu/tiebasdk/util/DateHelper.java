/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.util.DateHelper: formats times for its log.
 */
package com.baidu.tiebasdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateHelper {

	private DateHelper() {
	}

	/** "yyyy-MM-dd HH:mm:ss" in local time. */
	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}
}
