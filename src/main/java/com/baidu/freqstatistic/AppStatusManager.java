package com.baidu.freqstatistic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.PrefUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Keeps per-package launch counts and use time in the appstatus table as comma-separated daily
 * histories plus today's counters, and single runs in apptrace.
 */
public final class AppStatusManager {

	private static volatile AppStatusManager instance = null;

	boolean closed = false;

	private AppStatusDbHelper dbHelper; // App Status database Helper object

	private Context context = null;

	private AppStatusManager(Context context) {

		this.dbHelper = new AppStatusDbHelper(context);

	}

	/**
	 * Only build through here. The constructor leaves context null, and reopenDatabase and
	 * sendSummaryBroadcast need it. Later calls only swap the stored context.
	 */
	public static synchronized AppStatusManager getInstance(Context context) {
		Context localContext = context.getApplicationContext();

		if (instance == null) {
			instance = new AppStatusManager(localContext);
		}

		// 保证instance的context引用始终是最新的
		instance.context = localContext;
		return instance;
	}

	/**
	 * Appends one value to a comma list, dropping the oldest entry once the list holds capped or
	 * more tokens. Example: ("1,2,3", "4", 3) gives "2,3,4", and ("", "4", 3) gives "4".
	 */
	public static String appendCapped(String paramString, String appendStr, int capped) {
		StringTokenizer localStringTokenizer = new StringTokenizer(paramString, ",");
		int tokenNum = localStringTokenizer.countTokens();
		if (tokenNum >= capped) {
			StringBuilder localStringBuilder1 = new StringBuilder(paramString);
			int deleteStart = localStringBuilder1.indexOf(",");
			paramString = localStringBuilder1.substring(deleteStart + 1);
			paramString = paramString + "," + appendStr;
			return paramString;
		}
		if (tokenNum != 0) {
			StringBuilder localStringBuilder2 = new StringBuilder(paramString);
			localStringBuilder2.append(",");
			localStringBuilder2.append(appendStr);
			paramString = localStringBuilder2.toString();
		} else {
			paramString = appendStr;
		}
		return paramString;
	}

	public static boolean isNegative(long paramLong) {
		return paramLong < 0L;
	}

	/**
	 * 累加所有先逗号分隔的信息
	 * 
	 * @param paramString
	 *            逗号分隔的字符串
	 * @return 累加结果
	 */
	private static long sumLongs(String paramString) {
		long result = 0L;
		// Null or empty gives 0. StringTokenizer skips empty fields, so "5,,7" sums to 12. A
		// non-numeric token throws NumberFormatException to the caller.
		if ((paramString != null) && (!paramString.equals(""))) {
			StringTokenizer tokenizer = new StringTokenizer(paramString, ",");
			while (tokenizer.hasMoreElements()) {
				String value = tokenizer.nextToken();
				if (value != null)
					result += Long.parseLong(value);
			}
		}
		return result;
	}

	/**
	 * 累加所有先逗号分隔的信息
	 * 
	 * @param paramString
	 *            逗号分隔的字符串
	 * @return 累加结果
	 */
	private static int sumInts(String paramString) {
		int result = 0;
		// Same rules as sumLongs, with an int total.
		if ((paramString != null) && (!paramString.equals(""))) {
			StringTokenizer tokenizer = new StringTokenizer(paramString, ",");
			while (tokenizer.hasMoreElements()) {
				String value = tokenizer.nextToken();
				if (value != null)
					result += Integer.parseInt(value);
			}
		}
		return result;
	}

	// 格式化日期,输出相对当前多天前
	public static String formatRelativeDate(long relativeTime) {
		// Compares calendar fields, not elapsed time. A late-December time read in early January
		// gives "1年前", and the 31st of last month read on the 1st gives "1个月前". A future time
		// gives "之前".
		String result = "";
		long currentTime = System.currentTimeMillis();
		if (relativeTime > currentTime) {
			result = "之前";
		} else {

			Calendar calendNow = Calendar.getInstance();
			Calendar argDate = Calendar.getInstance();
			argDate.setTimeInMillis(relativeTime);

			if (argDate.get(Calendar.YEAR) != calendNow.get(Calendar.YEAR)) {
				result = calendNow.get(Calendar.YEAR) - argDate.get(Calendar.YEAR) + "年前";
			} else if (argDate.get(Calendar.MONTH) != calendNow.get(Calendar.MONTH)) {
				result = calendNow.get(Calendar.MONTH) - argDate.get(Calendar.MONTH) + "个月前";
			} else if (calendNow.get(Calendar.DAY_OF_MONTH) - argDate.get(Calendar.DAY_OF_MONTH) != 0) {
				result = calendNow.get(Calendar.DAY_OF_MONTH) - argDate.get(Calendar.DAY_OF_MONTH) + "天前";
			} else {
				result = "今天";
			}
		}

		return result;

	}

	/**
	 * 格式化时长
	 * 
	 * @param time
	 *            millis
	 */
	public static String formatDuration(long time) {
		// Picks the largest unit strictly exceeded and truncates. 86,400,000 ms gives "24小时",
		// 90,000,000 ms gives "1天", and under one second gives "0秒".
		String result = "";

		if (time > 1000 * 60 * 60 * 24) {
			long computeTime = time / (1000 * 60 * 60 * 24);
			result = computeTime + "天";
		} else if (time > 1000 * 60 * 60) {
			long computeTime = time / (1000 * 60 * 60);
			result = computeTime + "小时";
		} else if (time > 1000 * 60) {
			long computeTime = time / (1000 * 60);
			result = computeTime + "分钟";
		} else {
			long computeTime = time / 1000;
			result = computeTime + "秒";
		}

		return result;

	}

	public static int getIntervalMinutes() {
		int result = 0;
		result = ConfigStore.getStatIntervalMinutes();
		// A configured 0 falls back to 1440 minutes.
		if (result == 0) {
			result = 1440;
		}
		return result;
	}

	// 统计的最近一段时间
	public static long getTimeWindowMillis() {
		long timeWindowMillis = 0L;
		final int MAX_TIME_WINDOW_S = ConfigStore.getTimeWindowMinutes();
		// Minutes widen to long before multiplying. A 0 falls back to 30 days, 2,592,000,000 ms,
		// which is past int range.
		timeWindowMillis = MAX_TIME_WINDOW_S * 60L * 1000L;
		if (timeWindowMillis == 0L) {
			timeWindowMillis = 30 * 24 * 60 * 60 * 1000L;
		}
		return timeWindowMillis;
	}

	private static int getMaxDays() {
		int MAX_RECORD_DAYS = 0;
		MAX_RECORD_DAYS = ConfigStore.getMaxRecordDays();
		// A configured 0 falls back to 30 entries per daily history list.
		if (MAX_RECORD_DAYS == 0) {
			MAX_RECORD_DAYS = 30;
		}
		return MAX_RECORD_DAYS;
	}

	// 查询给定包名应用的情况
	public AppUsageRecord getAppStatus(String packageName) {
		// Returns null when the package has no row or the query fails. Failures are only logged.
		Cursor cursor = null;
		AppUsageRecord mMyAppStatus = null;

		try {

			cursor = dbHelper.getReadableDatabase().query("appstatus", FreqContract.appColumns, "packagename=?",
					new String[] { packageName }, null, null, "appname ASC");

			if (cursor != null && cursor.moveToFirst()) {
				mMyAppStatus = new AppUsageRecord(cursor);
			}

		} catch (Exception e) {
			LogUtil.debug("AppStatusUtils", "Failed to query appstatus : " + packageName + ", Exception message:"
					+ e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return mMyAppStatus;
	}

	/**
	 * Runs after a SQLiteException on a write. It rebuilds the helper from the current context,
	 * and the failed write is not retried.
	 */
	protected void reopenDatabase() {
		dbHelper.close(); // ensure db is closed
		dbHelper = new AppStatusDbHelper(context);
	}

	// 插入一个新的appstatus
	public void insertAppStatus(ContentResolver resolver, AppUsageRecord status) {

		// packagename is the primary key, so inserting an existing package fails and leaves the
		// stored row unchanged.
		ContentValues values = new ContentValues();
		values.put("appname", status.appName);
		values.put("packagename", status.packageName);
		values.put("issysapp", status.isSystemApp);
		values.put("launchtimes", status.launchTimes);
		values.put("totaltime", status.totalTime);
		values.put("launchperday", status.launchPerDay);
		values.put("launchcurrentday", status.launchTimesToday);
		values.put("timeperday", status.timePerDay);
		values.put("timecurrentday", status.timeToday);
		values.put("last_day_use_time_span", status.lastDayUseSpan);
		values.put("last_use_time", status.lastUseTime);

		try {
			dbHelper.getWritableDatabase().insert("appstatus", null, values);

		} catch (SQLiteException ex) {
			reopenDatabase();
		} catch (Exception e) {
			LogUtil.error("AppStatusUtils", " " + e);
		}

	}

	// 删除一个appstatus
	public void deleteAppStatus(AppUsageRecord status) {

		// Removes only the appstatus row. The package's apptrace rows stay.
		try {
			dbHelper.getWritableDatabase().delete("appstatus", "packagename=?", new String[] { status.packageName });
		} catch (SQLiteException ex) {
			reopenDatabase();
		} catch (Exception e) {
			LogUtil.error("AppStatusUtils", " " + e);
		}
	}

	// 发送通知的广播
	public void sendSummaryBroadcast(boolean bFlag) {
		
		// Trace rows are cleared before the broadcast goes out, so anything reading apptrace on
		// receipt sees it empty.
		if (bFlag) {
			clearAppTrace();
		}
		
		Intent intent = new Intent("com.baidu.gamecenter.freqstatistic.summaryresults");
		// setPackage limits delivery to this app's own receivers.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);

	}

	/*
	 * 数据描述 数据表名：apptrace 列： packagename，startstamp，stopstamp App的包名，app运行时的开始时刻戳，app运行起止时刻戳。
	 */

	// 插入 app 运行的起止时刻记录
	public boolean insertAppTrace(String packageName, long startstamp, long stopstamp) {
		// Stores millisecond stamps. loadTraceIntervals reads them with getLong and divides by
		// 1000. Returns true only when a row id came back.
		boolean ret = false;
		try {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("packagename", packageName);
			values.put("startstamp", String.valueOf(startstamp));
			values.put("stopstamp", String.valueOf(stopstamp));

			long rowId = database.insert("apptrace", null, values);
			if (rowId > 0) {
				ret = true;
			}

		} catch (SQLiteException ex) {
			reopenDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	// 返回所有本地的appstatus记录
	public HashMap getAllAppStatus() {
		// Keyed by package name. On any failure it returns the rows read so far, never null.
		Cursor cursor = null;
		HashMap all = new HashMap();
		StringBuffer localStringBuffer = new StringBuffer("select * from appstatus");

		try {
			cursor = dbHelper.getReadableDatabase().rawQuery(localStringBuffer.toString(), null);
			if ((cursor != null) && (cursor.moveToFirst())) {
				do {
					AppUsageRecord each = new AppUsageRecord(cursor);
					all.put(each.packageName, each);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return all;
	}
	
	/**
	 * 进行一次日翻转，将appstatus统计数据当日的数据，合并到历史数据上，然后清除当日数据
	 * 
	 * @param context
	 *            the context
	 */
	public void rolloverDay(Context context) {
		// Reads every row and closes the cursor before any update runs.
		int MAX_RECORD_DAYS = getMaxDays();
		List<AppUsageRecord> updateList = new ArrayList<AppUsageRecord>();
		StringBuffer localStringBuffer = new StringBuffer("select * from appstatus");

		Cursor cursor = dbHelper.getWritableDatabase().rawQuery(localStringBuffer.toString(), null);

		try {
		if ((cursor != null) && (cursor.moveToFirst())) {
			do {
				AppUsageRecord each = new AppUsageRecord(cursor);
				// Today's counters join the capped history, and totals are recomputed from it.
				// With cap 3: "2,4,1" plus today 5 gives "4,1,5" and launchTimes 10.
				each.launchPerDay = appendCapped(each.launchPerDay, String.valueOf(each.launchTimesToday),
						MAX_RECORD_DAYS);// 合并到历史数据上
				each.timePerDay = appendCapped(each.timePerDay, String.valueOf(each.timeToday), MAX_RECORD_DAYS);// 合并到历史数据上

				each.launchTimesToday = 0;
				each.launchTimes = sumInts(each.launchPerDay);

				each.timeToday = 0L;
				each.totalTime = sumLongs(each.timePerDay);

				updateList.add(each);

			} while (cursor.moveToNext());

			cursor.close();
		}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		Iterator iter = updateList.iterator();

		boolean reopen = false;
		try {
			dbHelper.getWritableDatabase().beginTransaction();
			while (iter.hasNext()) {
				AppUsageRecord appStatus = (AppUsageRecord) iter.next();

				updateAppStatus(appStatus);
			}
			dbHelper.getWritableDatabase().setTransactionSuccessful();
		} catch (SQLiteException ex) {
			reopen = true;
		} catch (SQLException e) {
		} finally {
			dbHelper.getWritableDatabase().endTransaction();
		}
		if (reopen) {
			reopenDatabase();
		}

		// The rollover time is stored even when the update transaction failed.
		PrefUtils.setLastRolloverTime(context, System.currentTimeMillis());
	}

	// 更新一条记录
	public void updateAppStatus(AppUsageRecord status) {

		// Matches by packagename. appname and issysapp are not written, and a package with no row
		// changes nothing.
		ContentValues values = new ContentValues();
		values.put("launchtimes", status.launchTimes);
		values.put("totaltime", status.totalTime);
		values.put("launchcurrentday", status.launchTimesToday);
		values.put("launchperday", status.launchPerDay);
		values.put("timecurrentday", status.timeToday);
		values.put("timeperday", status.timePerDay);
		values.put("last_day_use_time_span", status.lastDayUseSpan);
		values.put("last_use_time", status.lastUseTime);

		try {
			dbHelper.getWritableDatabase().update("appstatus", values, "packagename=?", new String[] { status.packageName });
		} catch (SQLiteException ex) {
			// Inside rolloverDay's transaction the rollover reopens after endTransaction.
			if (dbHelper.getWritableDatabase().inTransaction()) throw ex;
			reopenDatabase();
		} catch (Exception e) {
			LogUtil.error("AppStatusUtils", " " + e);
		}
	}

	public boolean isTimedOut(long lastTime) {
		// A lastTime in the future gives false.
		return System.currentTimeMillis() - lastTime > getIntervalMinutes() * 60 * 1000L;
	}

	public HashMap loadAppStatusMap() {
		// When nothing is stored, returns the empty map without adding installed apps. Otherwise
		// every installed app without a record gets a new one.
		HashMap appStatusMap = getAllAppStatus();
		if (appStatusMap.size() == 0) {
			return appStatusMap;
		}

		AppUsageRecord s = null;
		Iterator iter = appStatusMap.values().iterator();
		while (iter.hasNext()) {
			s = (AppUsageRecord) iter.next();
			loadTraceIntervals(s);
		}

		List<AppItem> apps = AppUtils.getInstalledAppInfos(this.context);
		Iterator iter1 = apps.iterator();
		while (iter1.hasNext()) {
			AppItem app = (AppItem) iter1.next();
			AppUsageRecord statusApp = (AppUsageRecord) appStatusMap.get(app.getPackageName());
			if (statusApp == null) {
				statusApp = new AppUsageRecord(app.getAppName(this.context), app.getPackageName());
				appStatusMap.put(app.getPackageName(), statusApp);
			}

			// Install fields are refreshed on each load and not written back by updateAppStatus.
			statusApp.isSystemApp = (app.isSys ? 1 : 0);
			statusApp.label = app.versionName;
			statusApp.flags = app.versionCode;
			statusApp.rank = app.installStatus;

		}

		return appStatusMap;
	}

	public void loadTraceIntervals(AppUsageRecord paramMyAppStatus) {
		if (paramMyAppStatus == null) {
			return;
		}
		if (paramMyAppStatus.packageName == null) {
			return;
		}
		// Appends to traceSeq without clearing it, so a second call on one record duplicates
		// entries.
		String paramString = paramMyAppStatus.packageName;

		Cursor cursor = null;
		try {
			// Newest first, so the loop stops at the first run that started outside the time
			// window.
			cursor = dbHelper.getReadableDatabase().query("apptrace", FreqContract.timeColumns,
					"packagename=?", new String[] { paramString }, null, null, "startstamp DESC");
			cursor.moveToFirst();
			int traceNum = 0;
			int colStart = cursor.getColumnIndex("startstamp");
			int colStop = cursor.getColumnIndex("stopstamp");

			while ((!cursor.isAfterLast())) {
				long startstamp = cursor.getLong(colStart);
				long stopstamp = cursor.getLong(colStop);

				long curTime = System.currentTimeMillis();

				if (curTime - startstamp > getTimeWindowMillis()) {
					break;
				}

				// traceSeq holds seconds. For example, 1,500,999 ms becomes 1500.
				long startTime = startstamp / 1000;
				long stopTime = stopstamp / 1000;

				paramMyAppStatus.traceSeq.add(new long[] { startTime, stopTime });

				traceNum++;
				cursor.moveToNext();
			}

		} catch (Exception e) {
			if (cursor != null && !cursor.isClosed()) {
				cursor.deactivate();
				cursor.close();
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.deactivate();
				cursor.close();
			}
		}
	}

	// 加载APP状态统计的缓存
	public HashMap loadExistingAppStatus() {

		// Unlike loadAppStatusMap, it adds no records for installed apps. It only refreshes the
		// install fields of stored ones.
		HashMap appStatusMap = getAllAppStatus();
		if (appStatusMap == null) {
			return null;
		}

		AppUsageRecord s = null;
		Iterator iter = appStatusMap.values().iterator();
		while (iter.hasNext()) {
			s = (AppUsageRecord) iter.next();
			loadTraceIntervals(s);
		}

		List<AppItem> apps = AppUtils.getInstalledAppInfos(this.context);
		Iterator iter1 = apps.iterator();
		while (iter1.hasNext()) {
			AppItem app = (AppItem) iter1.next();
			AppUsageRecord statusApp = (AppUsageRecord) appStatusMap.get(app.getPackageName());
			if (statusApp != null) {
				statusApp.isSystemApp = (app.isSys ? 1 : 0);
				statusApp.label = app.versionName;
				statusApp.flags = app.versionCode;
				statusApp.rank = app.installStatus;
			}
		}

		return appStatusMap;
	}

	/**
	 * 清空 apptrace 表的内容
	 * 
	 * @return 成功则返回 true，否则返回 false
	 */
	public boolean clearAppTrace() {
		boolean flag = true;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			db.execSQL("DELETE FROM apptrace;"); // 清空表
			// Resetting the AUTOINCREMENT counter makes new trace ids start again from 1.
			db.execSQL("UPDATE sqlite_sequence set seq=0 WHERE name='apptrace';"); // 自增序列置零

		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
			LogUtil.error("AppStatusUtils", "Fail to clean app trace db!");
		}

		return flag;
	}

	public void closeDatabase() {

		// Closes only once. Afterwards dbHelper is null, and getInstance still returns this
		// instance.
		if ((dbHelper != null) && (!closed)) {
			closed = true;
			dbHelper.close();
			dbHelper = null;
		}

	}

	public boolean isClosed() {
		return this.closed;
	}

}
