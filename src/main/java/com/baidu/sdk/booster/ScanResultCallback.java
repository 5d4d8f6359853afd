/*
 * Forwards trash scan progress and the final result to every listener in scanListeners, and stores
 * the total trash size in the manager when the scan ends.
 */
package com.baidu.sdk.booster;

import android.os.Bundle;

import com.baidu.sdk.booster.worker.ProgressCallback;

import java.math.BigDecimal;

/**
 * 扫描结果回调
 */
class ScanResultCallback implements ProgressCallback {

    final InspectAndOptimizeManager manager;

    ScanResultCallback(InspectAndOptimizeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgress(int progress, Object obj) {
        synchronized (manager.scanListeners) {
            int len = manager.scanListeners.size();
            for (int index = 0; index < len; ++index) {
                OnExecuteListener listener = (OnExecuteListener) manager.scanListeners.valueAt(index);
                String label = null;
                // Only a String progress object becomes the label; anything else is passed on as
                // null.
                if (obj instanceof String) {
                    label = (String) obj;
                }
                listener.onProgress(progress, label);
            }
        }
    }

    @Override
    public void onResult(Bundle bundle) {
        // getLong gives 0 for a missing key.
        long cleanCount = bundle.getLong(InspectAndOptimizeManager.BUNDLE_KEY_TRASH_COUNT);
        long cleanSize = bundle.getLong(InspectAndOptimizeManager.BUNDLE_KEY_TRASH_SIZE);

        // Stored before the listeners run, so getAllTrashSize already reflects this scan when they
        // are called.
        manager.trashTotalSize = cleanSize;

        String str = null;
        double d = (double) cleanSize / (double) 1024;
        d = d / 1024;
        BigDecimal decimal = new BigDecimal(d);
        double d1 = decimal.setScale(1, 4).doubleValue();
        String fileSize = String.valueOf(d1);
        str = str + fileSize + "M";

        synchronized (manager.scanListeners) {
            int len = manager.scanListeners.size();
            for (int index = 0; index < len; ++index) {
                OnExecuteListener listener = (OnExecuteListener) manager.scanListeners.valueAt(index);
                listener.onFinish(bundle);
            }
            // Cleared under the same lock, so each registered request gets one finish call and the
            // next scan starts with an empty array.
            manager.scanListeners.clear();
        }
    }
}
