/*
 * Forwards progress and the final result of the memory inspect thread to every listener in
 * inspectListeners, holding the array's lock so ids cannot be added or removed mid-loop. The
 * progress object is dropped, so listeners always get a null label.
 */
package com.baidu.sdk.booster;

import android.os.Bundle;

import com.baidu.sdk.booster.worker.ProgressCallback;

/**
 * 内存监测结果回调
 */
class InspectMemoryCallback implements ProgressCallback {

    final InspectAndOptimizeManager manager;

    InspectMemoryCallback(InspectAndOptimizeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgress(int progress, Object obj) {
        synchronized (this.manager.inspectListeners) {
            int len = this.manager.inspectListeners.size();

            for (int index = 0; index < len; ++index) {
                ((OnExecuteListener) this.manager.inspectListeners.valueAt(index)).onProgress(progress, null);
            }
        }
    }

    @Override
    public void onResult(Bundle bundle) {
        // 所有请求结束
        synchronized (this.manager.inspectListeners) {
            int len = this.manager.inspectListeners.size();

            for (int index = 0; index < len; ++index) {
                ((OnExecuteListener) this.manager.inspectListeners.valueAt(index)).onFinish(bundle);
            }

            // Clearing after the loop gives each request exactly one finish, and the next inspect
            // registers into an empty array.
            this.manager.inspectListeners.clear();
        }
    }
}
