/*
 * Binder callback handed to the cache-freeing request; on completion it only logs the package name
 * when debugging is on, and it ignores the success flag.
 */
package com.baidu.sdk.booster.youhua.trash;

import android.content.pm.IPackageDataObserver;

import com.baidu.android.common.logging.Log;
import com.baidu.sdk.booster.util.BoosterPrefs;

final class PackageDataObserver extends IPackageDataObserver.Stub {
	public void onRemoveCompleted(final String packageName, final boolean succeeded) {
		if (BoosterPrefs.debugEnabled) {
			Log.d("trash", "onremove pkg complete" + packageName);
		}
	}
}
