package com.baidu.freqstatistic;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Records which app is in front and for how long into AppStatusManager (myappstatus.db). The
 * foreground app is polled once a second by UsageTimerTask; counting pauses while the screen is
 * off or the keyguard is up (enabled true), and today's counters roll over into the daily
 * histories when the day changes.
 */
public class FreqStatisticService extends Service {

	/** true while the keyguard restricts input: no time is counted then */
	static boolean enabled = false;

	/** set by the first run of UsageTimerTask */
	static boolean firstResume = false;

	Handler handler;

	long lastRolloverTime;

	long lastWallTime;

	long lastElapsedTime;

	/** elapsed time when counting last resumed (screen on, user present, first poll) */
	long resumeElapsedTime;

	Runnable screenOffTask;

	Runnable usageTimerTask;

	private FreqServiceEventReceiver receiver;

	private AppStatusManager statusManager;

	/** package name to record, loaded from the database */
	private HashMap records = new HashMap();

	/** the app in front, null when none is being counted */
	private String currentPackage;

	private long runStartWall;

	private long runStartElapsed;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		usageTimerTask = new UsageTimerTask(this);
		screenOffTask = new ScreenOffTask(this);
		statusManager = AppStatusManager.getInstance(this);
		records = statusManager.getAllAppStatus();

		SharedPreferences prefs = getSharedPreferences("settings_preference", Context.MODE_PRIVATE);
		lastRolloverTime = prefs.getLong("last_rollover_time", 0L);
		lastWallTime = System.currentTimeMillis();
		lastElapsedTime = SystemClock.elapsedRealtime();
		resumeElapsedTime = lastElapsedTime;
		enabled = false;
		firstResume = false;

		receiver = new FreqServiceEventReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.baidu.gamecenter.freqstatistic.summaryresults");
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction("com.baidu.gamecenter.freqstatistic.checkuninstall");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction("com.baidu.gamecenter.intent.action.FREQ_STOP");
		if (Build.VERSION.SDK_INT >= 33) {
			// the app's own actions are sent with setPackage; the screen and time ones come from the system
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}

		if (!useActivityWatcher(getApplicationContext())) {
			handler.post(usageTimerTask);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(usageTimerTask);
		handler.removeCallbacks(screenOffTask);
		endRun(SystemClock.elapsedRealtime(), System.currentTimeMillis());
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * No watcher that reports activity switches is open to an ordinary app, so the foreground app
	 * is always polled.
	 */
	boolean useActivityWatcher(Context context) {
		return false;
	}

	/**
	 * The summary was sent and the traces cleared: counting goes on from the stored records.
	 */
	void handleSummaryResults() {
		records = statusManager.getAllAppStatus();
	}

	/**
	 * Drops the records of packages that are no longer installed.
	 */
	void checkUninstall() {
		PackageManager pm = getPackageManager();
		Iterator iter = statusManager.getAllAppStatus().values().iterator();
		while (iter.hasNext()) {
			AppUsageRecord record = (AppUsageRecord) iter.next();
			try {
				pm.getPackageInfo(record.packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				statusManager.deleteAppStatus(record);
				records.remove(record.packageName);
			}
		}
	}

	/**
	 * One poll: rolls the day over when it changed, then counts a launch when another app came to
	 * the front.
	 */
	void recordUsage() {
		long wall = System.currentTimeMillis();
		long elapsed = SystemClock.elapsedRealtime();
		lastWallTime = wall;
		lastElapsedTime = elapsed;

		if (!isSameDay(lastRolloverTime, wall)) {
			endRun(elapsed, wall);
			statusManager.rolloverDay(getApplicationContext());
			lastRolloverTime = wall;
			records = statusManager.getAllAppStatus();
		}

		if (enabled) {
			return;
		}

		String top = getForegroundPackage();
		if (top == null || top.equals(currentPackage)) {
			return;
		}
		String old = currentPackage;
		endRun(elapsed, wall);

		currentPackage = top;
		runStartWall = wall;
		runStartElapsed = elapsed;
		AppUsageRecord record = (AppUsageRecord) records.get(top);
		if (record == null) {
			record = new AppUsageRecord(getAppName(top), top);
			record.isSystemApp = isSystemApp(top) ? 1 : 0;
			statusManager.insertAppStatus(getContentResolver(), record);
			records.put(top, record);
		}
		record.launchTimesToday++;
		record.launchTimes++;
		record.lastUseTime = wall;
		statusManager.updateAppStatus(record);

		if (old != null) {
			MemoryCleanPopup.getInstance(getApplicationContext(), handler).onForegroundChanged(top, old);
		}
	}

	/**
	 * Counts the time of the current run up to now and stores it as a trace.
	 */
	void endRun(long elapsed, long wall) {
		if (currentPackage == null) {
			return;
		}
		AppUsageRecord record = (AppUsageRecord) records.get(currentPackage);
		long spent = elapsed - Math.max(runStartElapsed, resumeElapsedTime);
		if (record != null && spent > 0) {
			record.timeToday += spent;
			record.totalTime += spent;
			record.lastDayUseSpan = spent;
			record.lastUseTime = wall;
			statusManager.updateAppStatus(record);
			statusManager.insertAppTrace(currentPackage, runStartWall, wall);
		}
		currentPackage = null;
	}

	/**
	 * Screen off: the current run ends and polling stops until the screen is on again.
	 */
	void pause() {
		endRun(SystemClock.elapsedRealtime(), System.currentTimeMillis());
		enabled = true;
		handler.removeCallbacks(usageTimerTask);
	}

	private String getForegroundPackage() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return null;
		}
		ComponentName top = tasks.get(0).topActivity;
		return top == null ? null : top.getPackageName();
	}

	private String getAppName(String packageName) {
		PackageManager pm = getPackageManager();
		try {
			return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
		} catch (PackageManager.NameNotFoundException e) {
			return packageName;
		}
	}

	private boolean isSystemApp(String packageName) {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(packageName, 0);
			return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static boolean isSameDay(long a, long b) {
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(a);
		Calendar cb = Calendar.getInstance();
		cb.setTimeInMillis(b);
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
				&& ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
	}
}
