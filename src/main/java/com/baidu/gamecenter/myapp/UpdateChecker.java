/*
 * Singleton that requests brief info on installed apps in batches of at most 50 and reports the
 * outcome to registered listeners. startCheck picks a batch and hands it to an
 * UpdateCheckCallback, which calls startCheck again while items still lack a type code.
 * notifyListeners ends the run. A full pass over all installed apps, largest first, runs when the
 * last saved full check is over three days old; otherwise only untyped apps are sent.
 */
package com.baidu.gamecenter.myapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.gamecenter.request.AppBriefInfoRequest;

import java.util.ArrayList;
import java.util.Collection;

public final class UpdateChecker {
	private static UpdateChecker instance;
	Context context;
	int retryCount;
	private boolean fullCheck;
	private boolean checking;
	/**
	 * Position in the size-ordered list where the next full-check batch starts.
	 */
	private int offset;
	/**
	 * -1 means the saved time has not been read yet, so each instance decides fullCheck only once.
	 */
	private long lastCheckTime = -1;
	
	private ArrayList<CheckListener> listeners = new ArrayList<CheckListener>();

	private UpdateChecker() {}
	
	public static synchronized UpdateChecker getInstance(Context cx) {
		if(instance == null)
			instance = new UpdateChecker();
		if (cx != null) {
			instance.context = cx.getApplicationContext();
		}
		return instance;
	}
	
	private void saveLastCheckTime(long time) {
		SharedPreferences.Editor p = context.getSharedPreferences("settings_preference", 0).edit();
		p.putLong("PREF_KEY_LAST_ALL_CHECK_TIME", time);
		p.commit();
	}
	
	public long getLastCheckTime() {
		return context.getSharedPreferences("settings_preference", 0).getLong("PREF_KEY_LAST_ALL_CHECK_TIME", 0);
	}
	
	/**
	 * Each listener hears once; emptying the list means a later run needs fresh registrations.
	 */
	void notifyListeners(boolean success) {
		for (CheckListener l : listeners)
			l.onFinished(success);
		listeners.clear();
		// The full-check time is saved only when at least one installed app has a type code.
		if (fullCheck && hasCheckedApps())
			saveLastCheckTime(System.currentTimeMillis());
		// Drops the static instance, so the next getInstance builds a checker with offset, retry
		// count and lastCheckTime at their initial values.
		reset();
		checking = false;
	}
	
	public static void reset() {
		instance = null;
	}
	
	public void addListener(CheckListener l) {
		if (l != null)
			listeners.add(l);
	}
	
	public boolean hasPendingApps() {
		for (AppItem item : (Collection<AppItem>) AppManager.getInstance(context).getInstalledItems().values()) {
			if (TextUtils.isEmpty(item.getAppTypeCode())) return true;
		}
		return false;
	}
	
	public boolean hasCheckedApps() {
		for (AppItem item : (Collection<AppItem>) AppManager.getInstance(context).getInstalledItems().values()) {
			if (!TextUtils.isEmpty(item.getAppTypeCode())) return true;
		}
		return false;
	}
	
	public boolean isChecking() {
		return checking;
	}
	
	public void startCheck() {
		checking = true;
		if (lastCheckTime == -1) {
			lastCheckTime = instance.getLastCheckTime();
			// 距上次全量检查超过三天时进行全量检查
			fullCheck = System.currentTimeMillis() - lastCheckTime > 3 * 24 * 3600 * 1000L;
		}
		ArrayList<AppItem> items = new ArrayList<AppItem>();
		Collection<AppItem> apps = AppManager.getInstance(context).getInstalledItems().values();
		if (!fullCheck) {
			for (AppItem item : apps) {
				if (TextUtils.isEmpty(item.getAppTypeCode())) {
					items.add(item);
					if (items.size() >= 50)
						break;
				}
			}
		} else if (offset < apps.size()) {
			// 按安装包大小降序排列, 每次取下一批
			ArrayList<AppItem> appList = new ArrayList<AppItem>();
			for (AppItem item : apps) {
				int i = 0;
				// Insertion sort by getApkSizeLong, descending; equal sizes keep their original
				// order because the new item goes after them.
				for (; i < appList.size(); i++) {
					if (appList.get(i).getApkSizeLong() < item.getApkSizeLong()) {
						appList.add(i, item);
						break;
					}
				}
				if (i == appList.size()) appList.add(item);
			}
			// Example with 120 apps: batches cover 0-49, 50-99 and then 100-119; after that offset
			// equals the size and no items are chosen.
			int next = Math.min(offset + 50, appList.size());
			items.addAll(appList.subList(offset, next));
			offset += next - offset;
		}
		// An empty batch ends the run as a success without sending a request.
		if (items.size() == 0) {
			notifyListeners(true);
			return;
		}
		AppBriefInfoRequest req = new AppBriefInfoRequest(context);
		req.setApps(items);
		req.start(new UpdateCheckCallback(this, req, items));
	}
}
