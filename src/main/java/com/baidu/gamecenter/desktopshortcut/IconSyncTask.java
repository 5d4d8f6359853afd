/*
 * Downloads missing app icons and stores them through RubbleAppManager.saveIcon, then clears the
 * manager's syncing flag so that startIconSync can launch another run.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.gamecenter.util.NetworkUtils;

import java.util.concurrent.CopyOnWriteArrayList;

class IconSyncTask implements Runnable {

    final RubbleAppManager manager;

    IconSyncTask(RubbleAppManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Iterates a snapshot of the shared list, so merges made meanwhile neither throw nor join
        // this pass.
        for (RubbleAppInfo app : (CopyOnWriteArrayList<RubbleAppInfo>) manager.apps) {

            // Checked before each app, so the loop ends early once the network type stops being
            // "WF".
            if (!"WF".equals(NetworkUtils.getNetworkType(manager.context))) {
                break;
            }

            if (TextUtils.isEmpty(app.getImagePath())) {
                final Bitmap bitmap = manager.imageLoader.loadBitmap(app.getImageUrl());
                if (bitmap != null) {
                    manager.saveIcon(app.getImageUrl(), bitmap, app);
                }
            }
        }

        manager.syncing = false;
    }
}
