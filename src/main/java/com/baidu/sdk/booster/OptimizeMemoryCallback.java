/*
 * Takes the memory optimize thread's progress and result, passes them to every listener in
 * optimizeListeners, then may show the freed amount in the manager's floating window. threshold is
 * in KB and is compared against the byte count in the result bundle.
 */
package com.baidu.sdk.booster;

import android.content.res.Resources;
import android.os.Bundle;

import com.baidu.sdk.booster.util.ResourceUtils;
import com.baidu.sdk.booster.worker.MemoryInspectThread;
import com.baidu.sdk.booster.worker.ProgressCallback;

/**
 * 清理内存结果回调
 */
class OptimizeMemoryCallback implements ProgressCallback {

    final InspectAndOptimizeManager manager;

    final Resources resources;

    final long startTime;

    final int threshold;

    OptimizeMemoryCallback(InspectAndOptimizeManager manager, Resources resources, long startTime, int threshold) {
        this.manager = manager;
        this.resources = resources;
        this.startTime = startTime;
        this.threshold = threshold;
    }

    @Override
    public void onProgress(int progress, Object obj) {
        synchronized (manager.optimizeListeners) {
            int len = manager.optimizeListeners.size();
            for (int index = 0; index < len; ++index) {
                ((OnExecuteListener) manager.optimizeListeners.valueAt(index)).onProgress(progress, null);
            }
        }
    }

    @Override
    public void onResult(Bundle bundle) {
        String releaseMem = bundle.getString(InspectAndOptimizeManager.BUNDLE_KEY_RELEASE_MEMORY);
        // The message is built up front from the string under BUNDLE_KEY_RELEASE_MEMORY, which is
        // inserted into the resource's format.
        String msg = resources.getString(ResourceUtils.getStringRes(manager.appContext, "booster_memory_optimize_result"), releaseMem);

        MemoryInspectThread.preloadRecentTasks(manager.appContext);

        // As in CleanCallback, a result faster than 500 ms is delayed to that minimum. For
        // example, 200 ms elapsed means a 300 ms sleep.
        long interval = System.currentTimeMillis() - startTime;
        // 至少停留500毫秒
        if (interval < 500) {
            try {
                Thread.sleep(500 - interval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // 所有请求结束
        synchronized (manager.optimizeListeners) {
            int len = manager.optimizeListeners.size();
            for (int index = 0; index < len; ++index) {
                ((OnExecuteListener) manager.optimizeListeners.valueAt(index)).onFinish(bundle);
            }

            manager.optimizeListeners.clear();
        }

        // getInt gives 0 if the key is absent.
        int releaseMemByte = bundle.getInt(InspectAndOptimizeManager.BUNDLE_KEY_RELEASE_MEMORY_BYTE);
        // No window exists unless some optimize request used useWindow, and then nothing is shown.
        if (manager.resultNotifier != null) {
            // Threshold 0 always shows. Otherwise the freed bytes must exceed threshold times
            // 1024; threshold 500 needs more than 512000 bytes. A negative threshold never shows.
            if (threshold == 0 || threshold > 0 && releaseMemByte > threshold * 1024)
                manager.resultNotifier.showMessage(msg);
        }
    }
}
