/*
 * Thread that deletes an item's downloaded file and, for patch items, the matching .apk and .temp
 * files. It then posts a DeleteToastTask when the main file was removed.
 */
package com.baidu.gamecenter.myapp;

import android.text.TextUtils;

import java.io.File;

class FileDeleteTask extends Thread {
    final AppManager manager;

    final AppItem app;

    final boolean showToast;

    FileDeleteTask(AppManager manager, AppItem app, boolean showToast) {
        this.manager = manager;
        this.app = app;
        this.showToast = showToast;
    }

    public void run() {
        // With no file path there is nothing to delete and no toast is posted.
        if (TextUtils.isEmpty(app.filePath)) {
            return;
        }
        File f = new File(app.filePath);
        boolean deleteResult = f.delete();
        if (app.isPatchAvailable()) {
            // The .apk path replaces every ".bin" in the path, not only the suffix.
            File fpatch = new File(app.filePath.replace(".bin", ".apk"));
            fpatch.delete();
            File tempBin = new File(app.filePath + ".temp");
            tempBin.delete();
        }
        // Only the main file's delete result decides the toast; results for the patch files are
        // ignored.
        if (deleteResult && manager.mHandler != null) {
            manager.mHandler.post(new DeleteToastTask(this));
        }
    }
}
