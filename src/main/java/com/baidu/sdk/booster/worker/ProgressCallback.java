/*
 * Receives progress values from 0 to 100 and result Bundles from the worker threads.
 */
package com.baidu.sdk.booster.worker;

import android.os.Bundle;

/**
 * 统一上报进度的接口，进度为 0～100
 */
public interface ProgressCallback {
    void onProgress(int progress, Object object);

    void onResult(Bundle params);
}
