/*
 * Walks external storage for trash and deletes chosen items. startScan measures used space for the
 * progress denominator, gathers installed packages, then scans recursively from the storage root
 * up to four levels deep. Along the way it classifies each file and reports empty top-level
 * folders, and every result and progress step goes through a ScanProgress to the TrashCallback.
 * clearItems deletes the selected items of one list and reports each deletion. scanMode is static,
 * so it holds the type of the latest startScan, which progress reports carry.
 */
package com.baidu.sdk.booster.youhua.trash2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.android.common.logging.Log;
import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.sdk.booster.youhua.trash.FileUtils;
import com.baidu.sdk.booster.youhua.trash.StorageUtils;
import com.baidu.sdk.booster.youhua.trash.TrashCallback;
import com.baidu.sdk.booster.youhua.trash.TrashFileInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class TrashScanner {
    private static final boolean DEBUG = BoosterPrefs.debugEnabled;
    static int scanMode = -1;
    /**
     * Absolute paths of top-level folders that are not reported as empty, compared by exact match
     * in canSkipFolder.
     */
    private static final String[] SKIPPED_NAMES = {
            StorageUtils.getExternalFilePath("bluetooth"),
            StorageUtils.getExternalFilePath("usbStorage")
    };
    /**
     * Regexes are matched against the whole lowercased file name, so Thumbs.db and a.tmp match,
     * but a.tmp.bak does not.
     */
    private static final String[] FILE_PATTERNS = {
            "\\S+\\.tmp",
            "thumbs\\.db",
    };
    private static final String[] RECOVERY_DIRS = {
            StorageUtils.getExternalFilePath(".android_secure"),
            StorageUtils.getExternalFilePath("OpenRecovery")
    };
    private static final String[] MUSIC_DIRS  = {
            StorageUtils.getExternalFilePath("/KuwoMusic")
    };

    private static TrashFileInfo classifyFile(File file, HashMap packages, Context ctx) {
        // Checks run in order and stop at the first match. An .apk file yields null, .log yields
        // type 2, a temp-pattern name outside the music prefixes yields type 4, and anything else
        // yields null.
        TrashFileInfo trash = null;
        String path = file.getName().toLowerCase();
        if (path.endsWith(".apk")) {
            // apk files are not reported here
        } else if (path.endsWith(".log")) {
            trash = new TrashFileInfo();
            trash.path = file.getAbsolutePath();
            trash.size = file.length();
            trash.type = 2;
        } else if (isTempFile(path) && !isInMusicDir(file.getAbsolutePath())) {
            trash = new TrashFileInfo();
            trash.path = file.getAbsolutePath();
            trash.size = file.length();
            trash.type = 4;
        }
        return trash;
    }

    private static HashMap collectInstalledPackages(Context ctx) {
        final PackageManager pm = ctx.getPackageManager();
        List<PackageInfo> app_info = pm.getInstalledPackages(0);
        HashMap packages = new HashMap();
        for (PackageInfo pi : app_info) {
            PackageEntry po = new PackageEntry();
            po.packageName = pi.packageName;
            po.versionCode = pi.versionCode;
            packages.put(po.packageName, po);
        }
        return packages;
    }

    public static void startScan(Context ctx, final int type, TrashCallback listener) {
        scanMode = type;
        long totalSize = StorageUtils.getExternalTotalSize();
        long availSize = StorageUtils.getExternalAvailableSize();

        // Used space is the progress denominator; for example, 32 GB total with 12 GB free gives
        // 20 GB, and each scanned file's length counts against it.
        totalSize -= availSize;
        ScanProgress progress = new ScanProgress(listener, totalSize);
        progress.packages = collectInstalledPackages(ctx);
        listener.onScanStart(scanMode);

        scanDirectory(new File(StorageUtils.getExternalStoragePath()),
                progress, 0, ctx);
        if (!listener.isCancelled()) {
            listener.onScanEnd(scanMode);
        }

    }

    public static void clearItems(List items, int typeId, TrashCallback listener) {
        listener.onCleanStart(typeId);
        for (Object item : items) {
            // Cancellation is checked before each item, so items after a stop stay on disk and
            // onCleanEnd is not sent.
            if (listener != null && listener.isCancelled()) {
                break;
            }
            TrashFileInfo trashFileInfo = (TrashFileInfo) item;
            if (trashFileInfo.selected) {
                File trashFile = new File(trashFileInfo.path);
                if (DEBUG) {
                    Log.d("TrashesPubApi", "clearing - deleting file or dir:" + trashFileInfo.path);
                }
                FileUtils.deleteRecursively(trashFile);
                if (listener != null) {
                    listener.onFileDeleted(trashFileInfo);
                }
            }
        }
        if (listener != null && !listener.isCancelled()) {
            listener.onCleanEnd(typeId);
        }
    }

    /**
     * Returns true when the folder is not writable or its absolute path equals one of
     * SKIPPED_NAMES. Only then is an empty top-level folder left unreported.
     */
    private static boolean canSkipFolder(File f) {
        boolean skip = false;
        if (f.canWrite()) {
            String p = f.getAbsolutePath();
            for (String name : SKIPPED_NAMES) {
                if (p.equals(name)) {
                    skip = true;
                    if (DEBUG) {
                        Log.d("TrashesPubApi", "found in empty folder skipped list: " + p);
                    }
                    break;
                }
            }
        } else {
            skip = true;
            if (DEBUG) {
                Log.d("TrashesPubApi", "no permission to delete: " + f.getAbsolutePath());
            }
        }
        return skip;
    }

    /**
     * Returns true only when dir lies within the depth limit and holds nothing but such empty
     * directories. level is incremented on entry, so the storage root is level 1 and a directory
     * reached at level 5 returns false, counting as non-empty. Example: for root/a/b with b empty,
     * b and then a return true, and since a is iterated in the level-1 loop it is reported as type
     * 3 unless canSkipFolder says otherwise.
     */
    private static boolean scanDirectory(File dir, ScanProgress progress, int level, Context ctx) {
        boolean finish = false;
        ++level;
        if (level <= 4) {
            int i = 0;
            File[] files = dir.listFiles();
            // A null listing, such as from an unreadable directory, counts as empty, the same as
            // no entries.
            if (files != null && files.length > 0) {
                finish = true;
                while (i < files.length) {
                    // Cancellation returns false at once, so a partly scanned folder is not
                    // reported as empty.
                    if (progress.isIdle()) {
                        return false;
                    }
                    File finfo = files[i++];
                    if (finfo.isDirectory()) {
                        if (scanDirectory(finfo, progress, level, ctx)) {
                            if (level == 1 && !canSkipFolder(finfo)) {
                                TrashFileInfo trashFileInfo = new TrashFileInfo();
                                trashFileInfo.path = finfo.getAbsolutePath();
                                trashFileInfo.size = finfo.length();
                                trashFileInfo.type = 3;
                                progress.reportItem(trashFileInfo);
                            }
                        } else {
                            finish = false;
                        }
                    } else if (finfo.isFile()) {
                        TrashFileInfo trash = classifyFile(finfo, progress.packages, ctx);
                        if (trash != null) progress.reportItem(trash);
                        // Each regular file counts towards progress whether or not it was
                        // classified as trash, and it makes this directory non-empty.
                        progress.onFileScanned(finfo);
                        finish = false;
                    }
                }
                if (i < files.length) {
                    finish = false;
                }
            } else {
                finish = true;
            }
        }

        return finish;
    }

    private static boolean isInMusicDir(String path) {
        boolean inMusic = false;
        for (String dir : MUSIC_DIRS) {
            if (path.startsWith(dir)) {
                inMusic = true;
                break;
            }
        }
        return inMusic;
    }

    private static boolean isTempFile(String fname) {
        boolean temp = false;
        for (String pat : FILE_PATTERNS) {
            if (fname.matches(pat)) {
                temp = true;
                break;
            }
        }
        return temp;
    }
}
