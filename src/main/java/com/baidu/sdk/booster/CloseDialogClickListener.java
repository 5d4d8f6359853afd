/*
 * Closes the scan dialog when its close button is tapped after cleaning, reaching the dialog
 * through the result task.
 */
package com.baidu.sdk.booster;

import android.view.View;

/**
 * 关闭对话框点击事件
 */
class CloseDialogClickListener implements View.OnClickListener {

    final ShowCleanedResultTask task;

    CloseDialogClickListener(ShowCleanedResultTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.listener.scanDialog.dialog.dismiss();
    }

}
