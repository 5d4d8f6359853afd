package com.baidu.gamecenter.downloads;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Where downloads are stored: the shared storage when it is mounted, else the app's own files.
 */
public final class StorageUtils {

    /** the app's download folder under the storage root. */
    static final String DOWNLOAD_DIR = "/baidu/GameCenter/downloads";

    private StorageUtils() {
    }

    /** true when the shared storage is mounted and writable. */
    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** free bytes on the file system holding dir; 0 when it can't be read. */
    public static long getAvailableBytes(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * The folder a record is saved in: savePath (or the download folder) under the shared storage,
     * or under the app's files when the shared storage is not available.
     */
    static File getSaveDir(Context context, String savePath) {
        File dir;
        if (isStorageAvailable()) {
            dir = new File(Environment.getExternalStorageDirectory(),
                    savePath != null ? savePath : DOWNLOAD_DIR);
        } else {
            dir = savePath != null ? new File(context.getFilesDir(), savePath)
                    : context.getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }
}
