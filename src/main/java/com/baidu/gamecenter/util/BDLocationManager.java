/*
 * Singleton around a location client. Creating the instance registers a BaiduLocationListener,
 * requests a location and starts periodic scans with options from ConfigManager. The listener and
 * the timeout task are both given this manager, so they can reach locationInfo and the callback
 * list. Each getLocationInfo call restarts a timeout timer. stopLocating unregisters the listener,
 * stops the client, cancels the timer and clears the singleton.
 */
package com.baidu.gamecenter.util;

import android.content.Context;

import com.baidu.gamecenter.util.config.ConfigManager;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.Timer;

public final class BDLocationManager {

	Context context;
	/**
	 * Raw list; addCallback keeps entries unique by equals, so adding the same callback twice
	 * stores it once.
	 */
	ArrayList callbacks;
	LocationClient locationClient = null;
	LocationInfo locationInfo = new LocationInfo(this);

	private Timer timer = new Timer();

	private BaiduLocationListener locationListener = null;

	private static BDLocationManager instance;

	private BDLocationManager(Context context) {
		this.context = context.getApplicationContext();
		callbacks = new ArrayList();
		startLocating();
	}

	public synchronized static BDLocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new BDLocationManager(context);
		}
		return instance;
	}

	public static void release() {
		instance = null;
	}

	private void startLocating() {
		locationClient = new LocationClient(context);
		locationListener = new BaiduLocationListener(this);
		locationClient.registerLocationListener(locationListener);
		locationClient.requestLocation();

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);
		option.setAddrType("all"); // 地址
		option.setCoorType("gcj02"); // 坐标系：国测局坐标
		option.setProdName("appsearch_android");
		// The configured interval is multiplied by 60000, so it is read as minutes: 10 gives
		// 600000 ms, then narrowed to int for setScanSpan.
		long interval = ConfigManager.getInstance(context).getLocationInterval() * 60 * 1000; /* 分钟 */;
		option.setScanSpan((int) interval);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	private synchronized void scheduleTimeout() {
		if (timer != null) {
			// A cancelled Timer cannot schedule again, so a new one replaces it; each call
			// therefore leaves only the latest timeout pending.
			timer.cancel();
			timer = new Timer();
		}
		LocationTimeoutTask task = new LocationTimeoutTask(this);
		int seconds = ConfigManager.getInstance(context)
				.getLocationTimeout();
		// The configured value is multiplied by 60000 ms, so it acts as minutes: 2 gives 120000
		// ms.
		timer.schedule(task, seconds * 1000L * 60);
	}

	/**
	 * Restarts the timeout, then returns the shared object, which the listener may not have filled
	 * yet.
	 */
	public LocationInfo getLocationInfo() {
		scheduleTimeout();
		return locationInfo;
	}

	public void addCallback(LocationCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(LocationCallback callback) {
		callbacks.remove(callback);
	}

	public void stopLocating() {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
			timer.cancel();
			// release only clears the static reference; the caller's existing reference keeps
			// working but its client is stopped.
			release();
		}

	}
}
