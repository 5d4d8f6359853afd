/*
 * Resolves where cache files go. getCacheFile uses getAppCacheDir while external storage is
 * mounted and otherwise the internal cache directory, then appends the file name. getAppCacheDir
 * picks the context's external cache directory or a fixed folder under the external storage root,
 * depending on the SDK level.
 */
package com.baidu.gamecenter.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class FileCacheUtils {

    @SuppressLint("NewApi")
    public static File getAppCacheDir(final Context context) {
        if (isExternalCacheSupported()) {
            return context.getExternalCacheDir();
        }

        return new File(Environment.getExternalStorageDirectory().getPath() + "/baidu/AppSearch/cache/");
    }

    public static File getCacheFile(final Context context, final String fileName) {
        File cacheDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = getAppCacheDir(context);
        }
        else {
            cacheDir = context.getCacheDir();
        }

        // getExternalCacheDir can return null when shared storage is unavailable, so the internal
        // cache directory is the last fallback and cacheDir is non-null below.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        return new File(cacheDir.getPath() + File.separator + fileName);
    }

    public static boolean isExternalCacheSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
}
