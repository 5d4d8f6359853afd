/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.util.DeviceCheck: whether this device can run
 * the SDK (Android 2.2 or later).
 */
package com.baidu.tiebasdk.util;

import android.os.Build;

public final class DeviceCheck {

	private DeviceCheck() {
	}

	public static Boolean check() {
		return Boolean.valueOf(Build.VERSION.SDK_INT >= 8);
	}
}
