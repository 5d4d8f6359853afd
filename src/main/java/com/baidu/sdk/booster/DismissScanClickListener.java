/*
 * Handles the "yes" answer to the cancel prompt. It stops a scan thread that is still running,
 * closes the dialog, and clears the cancelled flag so that later scans on the shared manager are
 * not treated as cancelled.
 */
package com.baidu.sdk.booster;

import android.view.View;

/**
 * 取消清理
 */
class DismissScanClickListener implements View.OnClickListener {

    final CancelCleanClickListener cancelCleanListener;

    DismissScanClickListener(CancelCleanClickListener cancelCleanListener) {
        this.cancelCleanListener = cancelCleanListener;
    }

    @Override
    public void onClick(View v) {
        if (cancelCleanListener.scanDialog.manager.trashScanTask != null && cancelCleanListener.scanDialog.manager.trashScanTask.isAlive()) {
            cancelCleanListener.scanDialog.manager.trashScanTask.cancel();
        }
        // 关闭对话框
        cancelCleanListener.scanDialog.dialog.dismiss();
        cancelCleanListener.scanDialog.manager.cancelled = false;
    }

}
