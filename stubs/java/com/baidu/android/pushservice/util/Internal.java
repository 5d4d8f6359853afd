/*
 * Stand-in for the push SDK's com.baidu.android.pushservice.util.Internal: switches the push
 * service on or off for this app. The push connection itself isn't part of the stand-in; the
 * switch is kept in the SDK's own preferences.
 */
package com.baidu.android.pushservice.util;

import android.content.Context;

public final class Internal {

	static final String PREFS = "com.baidu.pushservice.settings";
	static final String KEY_ENABLED = "push_enabled";

	private Internal() {
	}

	public static void enablePushService(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, true).commit();
	}

	public static void disablePushService(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, false).commit();
	}
}
