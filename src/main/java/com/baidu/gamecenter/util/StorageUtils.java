package com.baidu.gamecenter.util;

import android.os.Environment;

/**
 * External storage state.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** Whether external storage is mounted and writable. */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
