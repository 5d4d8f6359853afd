/*
 * Relays trash-clean progress and the final result from the clean thread to every listener in the
 * manager's cleanListeners. It then resets the manager's stored scan results.
 */
package com.baidu.sdk.booster;

import android.os.Bundle;

import com.baidu.sdk.booster.worker.ProgressCallback;

/**
 * 清理回调
 */
class CleanCallback implements ProgressCallback {

    final InspectAndOptimizeManager manager;

    final long startTime;

    CleanCallback(InspectAndOptimizeManager manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public void onProgress(int progress, Object obj) {
        synchronized (manager.cleanListeners) {
            int len = manager.cleanListeners.size();
            for (int index = 0; index < len; ++index) {
                ((OnExecuteListener) manager.cleanListeners.valueAt(index)).onProgress(progress, null);
            }
        }
    }

    @Override
    public void onResult(Bundle bundle) {
        // Holds the result back so the cleaning state shows for at least 500 ms. For example, a
        // clean that ends after 120 ms sleeps 380 ms. The sleep runs on whatever thread calls
        // onResult.
        long interval = System.currentTimeMillis() - startTime;
        // 至少停留500毫秒
        if (interval < 500) {
            try {
                Thread.sleep(500 - interval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        synchronized (manager.cleanListeners) {
            int len = manager.cleanListeners.size();
            for (int index = 0; index < len; ++index) {
                ((OnExecuteListener) manager.cleanListeners.valueAt(index)).onFinish(bundle);
            }

            // Each request gets exactly one finish call, and a later clean starts with an empty
            // set.
            manager.cleanListeners.clear();
        }
        // Reset after the listeners have the bundle, so getAllTrashSize and getTrashItems report
        // nothing until the next scan.
        manager.trashTotalSize = 0;
        manager.trashItems.clear();
    }

}
