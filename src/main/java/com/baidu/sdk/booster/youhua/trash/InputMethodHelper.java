/*
 * Answers two package questions through Android system services: which package provides the
 * default input method, and whether a package is a system app. Each method is static and keeps no
 * state, so they can be called in any order.
 */
package com.baidu.sdk.booster.youhua.trash;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.baidu.sdk.booster.util.BoosterPrefs;

import java.util.List;

public class InputMethodHelper {
	@SuppressWarnings("unused")
	private static final boolean debugEnabled = BoosterPrefs.debugEnabled & true;

	@SuppressWarnings("unused")
	private static Runtime runtime = null;
	@SuppressWarnings("unused")
	private static Process process = null;
	@SuppressWarnings("unused")
	private static final Object lock = new Object();

	public static String getDefaultInputMethodPackage(Context context) {
		// The secure setting holds the default input method's id, not its package, so it is
		// matched below against the ids of the enabled input methods.
		String settingsDefault = Settings.Secure.getString(
				context.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);

		String ret = "";
		InputMethodManager iems = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> imis = iems.getEnabledInputMethodList();

		int n = imis.size();
		for (int i = 0; i < n; ++i) {
			InputMethodInfo imi = imis.get(i);
			if (imi.getId().equals(settingsDefault)) {
				ret = imi.getPackageName();
				break;
			}
		}

		// Stays empty when no enabled input method has the default id, including when the setting
		// is unset.
		return ret;
	}

	/**
	 * 判定是否为系统软件。
	 * @return true:系统自带，false:下载来的
	 */

	public static boolean isSystemFlagSet(int flag) {
		return (flag & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	public static boolean isSystemApp(Context context, String proccessName) {
		PackageManager pm = context.getPackageManager();
		// Starts true, so a package the manager cannot find is reported as a system app.
		boolean ret = true;
		try {
			ApplicationInfo ai = pm.getApplicationInfo(proccessName, 0);
			ret = isSystemFlagSet(ai.flags);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ret;
	}

}
