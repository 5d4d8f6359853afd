/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.data.Config: the SDK's settings (version, the
 * "from" channel, debug switch) and the image limits worked out from the screen and memory.
 */
package com.baidu.tiebasdk.data;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

public final class Config {

	private static boolean debugSwitch;
	private static String version = "";
	private static String from = "";
	private static int bigImageWidth = 480;
	private static int bigImageMaxUsedMemory = 4 * 1024 * 1024;
	private static int friendPhotoSize = 80;

	private Config() {
	}

	public static void setDebugSwitch(boolean on) {
		debugSwitch = on;
	}

	/** Whether the SDK logs its information messages. */
	public static boolean isDebug() {
		return debugSwitch;
	}

	public static void setVersion(String v) {
		version = v;
	}

	public static String getVersion() {
		return version;
	}

	public static void setFrom(String f) {
		from = f;
	}

	public static String getFrom() {
		return from;
	}

	/** Big images are at most as wide as the screen's longer side. */
	public static void initBigImageWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		bigImageWidth = Math.max(dm.widthPixels, dm.heightPixels);
	}

	/** Big images may use an eighth of the app's memory class. */
	public static void initBigImageMaxUsedMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			bigImageMaxUsedMemory = am.getMemoryClass() * 1024 * 1024 / 8;
		}
	}

	public static int getBigImageMaxUsedMemory() {
		return bigImageMaxUsedMemory;
	}

	/** Friends' photos are 48 dp square. */
	public static void initFriendPhotoConfig(Context context) {
		friendPhotoSize = (int) (48 * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
