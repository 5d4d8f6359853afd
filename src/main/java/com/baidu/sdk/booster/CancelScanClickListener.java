/*
 * Handles the "no" answer to the cancel prompt. It stops a scan thread that is still running,
 * clears the cancelled flag and calls the dialog listener's onFinish with a null bundle, which
 * moves the dialog on to cleaning.
 */
package com.baidu.sdk.booster;

import android.view.View;

/**
 * 停止扫描并继续清理
 */
class CancelScanClickListener implements View.OnClickListener {

    final CancelCleanClickListener cancelCleanListener;

    CancelScanClickListener(CancelCleanClickListener cancelCleanListener) {
        this.cancelCleanListener = cancelCleanListener;
    }

    @Override
    public void onClick(View v) {
        if (cancelCleanListener.scanDialog.manager.trashScanTask != null && cancelCleanListener.scanDialog.manager.trashScanTask.isAlive()) {
            cancelCleanListener.scanDialog.manager.trashScanTask.cancel();
        }
        // Must come before onFinish, which starts cleaning only while cancelled is false.
        cancelCleanListener.scanDialog.manager.cancelled = false;
        //模拟扫描完成
        cancelCleanListener.scanDialog.onFinish(null);
    }

}
