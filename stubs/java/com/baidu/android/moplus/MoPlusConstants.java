/*
 * Stand-in for the background-service SDK's com.baidu.android.moplus.MoPlusConstants. The SDK's
 * service isn't part of the stand-in: startService only says whether it would run (its switch is
 * on) and records when it was asked to.
 */
package com.baidu.android.moplus;

import android.content.Context;

import com.baidu.android.moplus.util.MoPlusInternal;

public final class MoPlusConstants {

	private MoPlusConstants() {
	}

	public static boolean startService(Context context) {
		if (MoPlusInternal.isDisableService(context)) {
			return false;
		}
		context.getSharedPreferences("com.baidu.moplus.settings", Context.MODE_PRIVATE).edit()
				.putLong("last_start", System.currentTimeMillis()).commit();
		return true;
	}
}
