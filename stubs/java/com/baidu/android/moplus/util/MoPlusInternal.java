/*
 * Stand-in for the background-service SDK's com.baidu.android.moplus.util.MoPlusInternal: the
 * switches of its service and of its local server, kept in the SDK's own preferences (both on
 * until switched off).
 */
package com.baidu.android.moplus.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps two on/off switches, for the service and the local server, as booleans in one
 * SharedPreferences file. Each reads false, meaning enabled, until it is disabled.
 */
public final class MoPlusInternal {

	static final String PREFS = "com.baidu.moplus.settings";
	static final String KEY_SERVICE_DISABLED = "service_disabled";
	static final String KEY_SERVER_DISABLED = "bdserver_disabled";

	private MoPlusInternal() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean isDisableService(Context context) {
		return prefs(context).getBoolean(KEY_SERVICE_DISABLED, false);
	}

	public static void enableService(Context context) {
		prefs(context).edit().putBoolean(KEY_SERVICE_DISABLED, false).commit();
	}

	public static void disableService(Context context) {
		prefs(context).edit().putBoolean(KEY_SERVICE_DISABLED, true).commit();
	}

	public static boolean isDisableBdServer(Context context) {
		return prefs(context).getBoolean(KEY_SERVER_DISABLED, false);
	}

	public static void enableBdServer(Context context) {
		prefs(context).edit().putBoolean(KEY_SERVER_DISABLED, false).commit();
	}

	public static void disableBdServer(Context context) {
		prefs(context).edit().putBoolean(KEY_SERVER_DISABLED, true).commit();
	}
}
