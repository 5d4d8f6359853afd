/*
 * Handles the deep clean button shown after cleaning. It dismisses the dialog, then passes the
 * application context and the manager's download callback (null if setAsDownloadCallback was never
 * called) to ResourceUtils.gotoAS.
 */
package com.baidu.sdk.booster;

import android.view.View;

import com.baidu.sdk.booster.util.ResourceUtils;

/**
 * 深度清理点击响应
 */
class DeepCleanClickListener implements View.OnClickListener {

    final ShowCleanedResultTask task;

    DeepCleanClickListener(ShowCleanedResultTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.listener.scanDialog.dialog.dismiss();
        ResourceUtils.gotoAS(task.listener.scanDialog.manager.appContext.getApplicationContext(),
                task.listener.scanDialog.manager.downloadCallback);
    }
}
