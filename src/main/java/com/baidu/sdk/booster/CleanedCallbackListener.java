/*
 * Takes the end of a trash clean started from the scan dialog and posts ShowCleanedResultTask to
 * the main handler, which updates the views. Start and progress calls are ignored.
 */
package com.baidu.sdk.booster;

import android.os.Bundle;

/**
 * 清理完成回调
 */

class CleanedCallbackListener implements OnExecuteListener {

    final ScanDialogListener scanDialog;

    CleanedCallbackListener(ScanDialogListener scanDialog) {
        this.scanDialog = scanDialog;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress, String label) {
    }

    @Override
    public void onFinish(Bundle bundle) {
        scanDialog.manager.mainHandler.post(new ShowCleanedResultTask(this, bundle));
    }
}
