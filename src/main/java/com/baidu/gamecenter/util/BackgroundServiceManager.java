/*
 * Keeps the app's background services in line with a user switch. updateServiceState compares
 * ServiceSwitch's setting with the library's disable flag. Only when the two disagree does it
 * enable or disable the service, the push service, the server component and three receivers.
 * startBackgroundServices runs that sync first and then checks the resulting state. If enabled, it
 * starts the service, updates the push binding and starts the frequency statistics service;
 * otherwise it stops the frequency service. The singleton holds the application context, but
 * several methods use the context passed to them instead.
 */
package com.baidu.gamecenter.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.baidu.android.moplus.MoPlusConstants;
import com.baidu.android.moplus.MoPlusReceiver;
import com.baidu.android.moplus.util.MoPlusInternal;
import com.baidu.android.pushservice.util.Internal;
import com.baidu.freqstatistic.FreqStatisticReceiver;
import com.baidu.freqstatistic.FreqStatisticService;
import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.push.PushBindManager;
import com.baidu.gamecenter.util.config.ServiceSwitch;

public final class BackgroundServiceManager {

	private Context context = null;
	private static BackgroundServiceManager instance = null;

	private BackgroundServiceManager(Context context)
	{
		this.context = context.getApplicationContext();
	}

	public static synchronized BackgroundServiceManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new BackgroundServiceManager(context);
		}

		return instance;
	}

	public void onStopBackground()
	{
	}

	public void enablePushService(Context context)
	{
		Internal.enablePushService(context.getApplicationContext());
	}

	public void disablePushService(Context context)
	{
		Internal.disablePushService(context.getApplicationContext());
	}

	private void enableBdServer(Context context)
	{
		MoPlusInternal.enableBdServer(context.getApplicationContext());
	}

	private void disableBdServer(Context context) 
	{
		MoPlusInternal.disableBdServer(context.getApplicationContext());
	}

	public void startFreqService() {
		// Starts only while the library's disable flag is clear; the explicit class and package
		// keep the intent inside this app.
		if (isServiceEnabled(context)) {
			Intent intent = new Intent();
			intent.setClass(context, FreqStatisticService.class);
			intent.setPackage(context.getPackageName());
			context.startService(intent);
		}
	}

	public void enableComponent(Context context, String clazzName) {
		ComponentName componentName = new ComponentName(context.getPackageName(), clazzName);
		PackageManager pm = context.getPackageManager();
		// DONT_KILL_APP keeps the app process running while the component's enabled state changes.
		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}
	
	public void sendFreqStop() {
		Intent intent = new Intent("com.baidu.gamecenter.intent.action.FREQ_STOP");
		// Limiting the broadcast to this app's package keeps other apps from receiving the stop
		// action.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public void disableComponent(Context context, String clazzName) {
		ComponentName componentName = new ComponentName(context.getPackageName(), clazzName);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	public static void startBackgroundServices(Context context)
	{
		// A null context returns before the singleton is created or any state changes.
		if(context == null) {
			return;
		}
		BackgroundServiceManager bgManager = BackgroundServiceManager.getInstance(context);
		// Must run before the check below, so that check sees the state just applied from the user
		// setting.
		bgManager.updateServiceState(context);
		if (isServiceEnabled(context))
		{
			MoPlusConstants.startService(context);
			PushBindManager.getInstance(context).updateBindState();
			bgManager.startFreqService();
			bgManager.onStopBackground();
		} else {
			LogUtil.debug("BackgroundServiceManager", "stopService FreqStatisticService");
			// The stop intent names the service class explicitly; after stopping, onCleanup is
			// called, and it currently has an empty body.
			Intent intent = new Intent();
			intent.setClass(context, FreqStatisticService.class);
			context.stopService(intent);
			bgManager.onCleanup();
		}
	}

	public void onCleanup() {

	}

	/**
	 * Enabled means the library's disable flag is not set; the user switch is not consulted here.
	 */
	public static boolean isServiceEnabled(Context context) {
		return !MoPlusInternal.isDisableService(context);
	} 

	public void updateServiceState(Context context) {
		boolean userSetting = ServiceSwitch.getInstance(context).isServiceEnabled();
		boolean backendSetting = isServiceEnabled(context);
		// switch only when the current state differs from the user's setting
		boolean enable = userSetting && !backendSetting;
		boolean disable = backendSetting && !userSetting;
		// User on and library off enables; user off and library on disables; when they agree
		// nothing changes, e.g. both on leaves all components untouched.
		if (enable) {
			MoPlusInternal.enableService(context);
			enablePushService(context);
			// The server is enabled only if flagged disabled, and in the branch below disabled
			// only if not flagged, so a server already in the wanted state is not touched again.
			if (MoPlusInternal.isDisableBdServer(context)) {
				enableBdServer(context);
			}

			enableComponent(context, "com.baidu.android.pushservice.PushServiceReceiver");
			enableComponent(context, MoPlusReceiver.class.getName());
			enableComponent(context, FreqStatisticReceiver.class.getName());
		} else if (disable) {
			disablePushService(context);
			if (!MoPlusInternal.isDisableBdServer(context)) {
				disableBdServer(context);
			}
			// Here the service flag is set last, after push and server are disabled; the enable
			// branch clears it first.
			MoPlusInternal.disableService(context);

			disableComponent(context, "com.baidu.android.pushservice.PushServiceReceiver");
			disableComponent(context, MoPlusReceiver.class.getName());
			disableComponent(context, FreqStatisticReceiver.class.getName());
		}
	}
}
