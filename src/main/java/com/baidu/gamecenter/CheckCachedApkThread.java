/*
 * Scans the external downloads directory and the app's internal files directory for leftover files
 * that no downloading or waiting AppItem references. It then either reports whether any exist or
 * deletes them. In check mode the result goes back to SettingsActivity through postStateMessage;
 * in delete mode it goes back as message 4099 to activity.messageHandler.
 */
package com.baidu.gamecenter;

import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class CheckCachedApkThread extends Thread {
    public CheckCachedApkThread(SettingsActivity settingsActivity, int what) {
        super();
        this.activity = settingsActivity;
        this.mode = what;
        setName("appsearch_thread_CheckCachedAPKThread");
    }

    final SettingsActivity activity;
    // 0: only check for cached apk files; 1: delete them
    private final int mode;

    @Override
    public void run() {
        File extFilesDir = new File(Environment.getExternalStorageDirectory() + "/baidu/GameCenter/downloads");
        File intFilesDir = activity.getApplicationContext().getFilesDir();
        // Skip if neither directory exists
        if (extFilesDir.isDirectory() || intFilesDir.isDirectory()) {
            // When neither path is a directory, the thread ends without posting any result. The
            // external listing has no filter, so every entry in the downloads directory counts;
            // only internal files go through ApkFileFilter.
            File[] extFiles = extFilesDir.listFiles();
            File[] intFiles = intFilesDir.listFiles(new ApkFileFilter());
            // listFiles returns null for a non-directory or on an I/O error; when both listings
            // are null, false is reported in either mode.
            if (extFiles == null && intFiles == null) {
                activity.postStateMessage(false);
            } else {
                // Apk files still referenced by the app manager are kept
                ArrayList<String> usedPaths = new ArrayList<>();
                // A file is kept only when its absolute path exactly equals one of these collected
                // strings.
                Map downloadApps = AppManager.getInstance(activity).getDownloadingItems();
                if (downloadApps != null) {
                    for (AppItem item : (Collection<AppItem>) downloadApps.values()) {
                        String apkFilePath = item.filePath;
                        if (!TextUtils.isEmpty(apkFilePath)) {
                            usedPaths.add(apkFilePath);
                        }
                    }
                }
                HashMap updateApps = AppManager.getInstance(activity).getWaitingItems();
                if (updateApps != null) {
                    for (AppItem item : (Collection<AppItem>) updateApps.values()) {
                        String apkFilePath = item.filePath;
                        if (!TextUtils.isEmpty(apkFilePath)) {
                            usedPaths.add(apkFilePath);
                        }
                    }
                }
                int resultState = 1; // Scan state, 0: error; 1: succeed.
                boolean hasCach = false;
                // External files are skipped entirely when StorageUtils reports that external
                // storage is unavailable.
                if (StorageUtils.isExternalStorageAvailable() && extFiles != null) {
                    for (File file : extFiles) {
                        if (!usedPaths.contains(file.getAbsolutePath())) {
                            // In check mode the first unreferenced file is enough, so the loop
                            // stops there; the internal loop below still runs but can only set the
                            // same flag.
                            if (mode == 0) {
                                hasCach = true;
                                break;
                            }
                            if (mode == 1 && !file.delete()) {
                                resultState = 0;
                            }
                            hasCach = true;
                        }
                    }
                }
                if (intFiles != null) {
                    for (File file : intFiles) {
                        // Internal files whose absolute path contains "AppSearch" are never
                        // counted or deleted.
                        if (!usedPaths.contains(file.getAbsolutePath()) && !file.getAbsolutePath().contains("AppSearch")) {
                            if (mode == 0) {
                                hasCach = true;
                                break;
                            }
                            if (mode == 1 && !file.delete()) {
                                resultState = 0;
                            }
                            hasCach = true;
                        }
                    }
                }
                // In delete mode the success message is sent only when no delete failed, and it is
                // sent even when there was nothing to delete.
                if (mode == 0) {
                    activity.postStateMessage(hasCach);
                } else if (mode == 1 && resultState != 0) {
                    Message.obtain(activity.messageHandler, 4099).sendToTarget();
                }
            }
        }
    }
}
