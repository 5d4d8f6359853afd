package com.baidu.sdk.booster.youhua.util;

import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

/**
 * Calls the hidden PackageManager.freeStorageAndNotify(long, IPackageDataObserver) by reflection,
 * as com.baidu.gamecenter.util.PackageSizeReflector looks it up. Without the method (or the
 * permission to call it) nothing is freed and the observer is not called.
 */
public class StorageCleaner {

	public static boolean freeStorageAndNotify(PackageManager pm, long freeStorageSize,
			IPackageDataObserver observer) {
		try {
			Method method = PackageManager.class.getMethod("freeStorageAndNotify", Long.TYPE,
					IPackageDataObserver.class);
			method.invoke(pm, freeStorageSize, observer);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
