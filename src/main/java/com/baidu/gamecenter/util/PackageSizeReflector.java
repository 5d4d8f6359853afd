/*
 * Looks up the PackageManager methods getPackageSizeInfo and freeStorageAndNotify reflectively,
 * once, in the static initializer. If either lookup fails, both references are set to null and
 * getPackageSize returns without calling the observer. Only getPackageSizeInfo is ever invoked.
 */
package com.baidu.gamecenter.util;

import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PackageSizeReflector {
    private static Method getPackageSizeInfoMethod;
    private static Method freeStorageMethod;

    static {
        try {
            getPackageSizeInfoMethod = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            freeStorageMethod = PackageManager.class.getMethod("freeStorageAndNotify", Long.TYPE, IPackageDataObserver.class);
        }
        catch (NoSuchMethodException ex) {
            ex.printStackTrace();
            getPackageSizeInfoMethod = null;
            freeStorageMethod = null;
        }
    }

    public static void getPackageSize(PackageManager manager, String pkg, IPackageStatsObserver observer) {
        if (null == getPackageSizeInfoMethod) {
            return;
        }

        // Invocation errors are swallowed, so the observer may never be called; a caller counting
        // callbacks cannot rely on getting one per package.
        try {
            getPackageSizeInfoMethod.invoke(manager, pkg, observer);
        }
        catch (IllegalAccessException ex) {

        }
        catch (InvocationTargetException e) {

        }
    }
}
