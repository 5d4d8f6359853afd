package com.baidu.freqstatistic;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the appstatus table: how often and how long an app was in front, today and per day.
 * label, flags and rank are not stored; the loaders fill them with the installed version name,
 * version code and install status.
 */
public class AppUsageRecord {

	public String appName;

	public String packageName;

	public int isSystemApp;

	public int launchTimes;

	public long totalTime;

	/** comma-separated launches per day, oldest first */
	public String launchPerDay = "";

	public int launchTimesToday;

	/** comma-separated milliseconds in front per day, oldest first */
	public String timePerDay = "";

	public long timeToday;

	public long lastUseTime;

	public long lastDayUseSpan;

	public String label;

	public int flags;

	public int rank;

	/** {start, stop} of single runs, in seconds */
	public List<long[]> traceSeq = new ArrayList<long[]>();

	public AppUsageRecord(String appName, String packageName) {
		this.appName = appName;
		this.packageName = packageName;
	}

	public AppUsageRecord(Cursor cursor) {
		appName = cursor.getString(cursor.getColumnIndexOrThrow("appname"));
		packageName = cursor.getString(cursor.getColumnIndexOrThrow("packagename"));
		isSystemApp = cursor.getInt(cursor.getColumnIndexOrThrow("issysapp"));
		launchTimes = cursor.getInt(cursor.getColumnIndexOrThrow("launchtimes"));
		totalTime = cursor.getLong(cursor.getColumnIndexOrThrow("totaltime"));
		launchPerDay = notNull(cursor.getString(cursor.getColumnIndexOrThrow("launchperday")));
		launchTimesToday = cursor.getInt(cursor.getColumnIndexOrThrow("launchcurrentday"));
		timePerDay = notNull(cursor.getString(cursor.getColumnIndexOrThrow("timeperday")));
		timeToday = cursor.getLong(cursor.getColumnIndexOrThrow("timecurrentday"));
		lastUseTime = cursor.getLong(cursor.getColumnIndexOrThrow("last_use_time"));
		lastDayUseSpan = cursor.getLong(cursor.getColumnIndexOrThrow("last_day_use_time_span"));
	}

	private static String notNull(String s) {
		return s == null ? "" : s;
	}
}
