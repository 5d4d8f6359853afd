package com.baidu.sdk.booster;

import android.os.Bundle;

/**
 * 检测、优化、扫描、清理请求的回调接口
 */
public interface OnExecuteListener {

    void onStart();

    /**
     * @param progress 进度，0～100
     * @param label    当前处理的文件或应用，可为null
     */
    void onProgress(int progress, String label);

    /**
     * @param bundle 结果，键见InspectAndOptimizeManager.BUNDLE_KEY_*
     */
    void onFinish(Bundle bundle);
}
