/*
 * Drives the trash dialog from scan to clean. onStart switches the view to scanning and wires the
 * cancel button, onProgress posts view updates to the main handler, and onFinish starts cleaning
 * unless the user has cancelled. CancelCleanClickListener, ShowCleaningViewTask,
 * UpdateScanProgressTask and CleanedCallbackListener hold it and reach the view, dialog and
 * manager through its fields.
 */
package com.baidu.sdk.booster;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.sdk.booster.ui.CustomDialog;
import com.baidu.sdk.booster.util.ResourceUtils;

/**
 * 扫描对话框响应事件
 */

class ScanDialogListener implements OnExecuteListener {

    final InspectAndOptimizeManager manager;

    final View view;

    final CustomDialog dialog;

    ScanDialogListener(InspectAndOptimizeManager manager, View view, CustomDialog dialog) {
        this.manager = manager;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        // 显示扫描进度
        view.findViewById(ResourceUtils.getIdRes(manager.appContext, "booster_dialog_trash_hint")).setVisibility(View.GONE);
        view.findViewById(ResourceUtils.getIdRes(manager.appContext, "booster_trash_cleaning")).setVisibility(View.GONE);
        view.findViewById(ResourceUtils.getIdRes(manager.appContext, "booster_trash_cleaned")).setVisibility(View.GONE);
        view.findViewById(ResourceUtils.getIdRes(manager.appContext, "booster_ok")).setVisibility(View.GONE);
        view.findViewById(ResourceUtils.getIdRes(manager.appContext, "booster_spacer_mid")).setVisibility(View.GONE);
        view.findViewById(ResourceUtils.getIdRes(manager.appContext, "booster_dialog_trash_scanning")).setVisibility(View.VISIBLE);
        ImageView view = (ImageView) this.view.findViewById(ResourceUtils.getIdRes(manager.appContext, "booster_trash_scan_progress"));
        // Resets the progress drawable to empty; UpdateScanProgressTask raises its level as the
        // scan advances.
        view.getDrawable().setLevel(0);
        // Cancel now opens the confirm prompt instead of whatever listener it had before.
        this.view.findViewById(ResourceUtils.getIdRes(manager.appContext, "booster_cancel")).setOnClickListener(new CancelCleanClickListener(this));
    }

    @Override
    public void onProgress(int progress, String label) {
        // Progress can arrive off the main thread, so the view change is posted to the main
        // handler.
        manager.mainHandler.post(new UpdateScanProgressTask(this, progress, label));
    }

    @Override
    public void onFinish(Bundle bundle) {
        // Called from ScanResultCallback, or with a null bundle from CancelScanClickListener; the
        // bundle is not read. The cleaning view is posted while the clean itself starts here on
        // the calling thread.
        if (!manager.cancelled) {
            manager.mainHandler.post(new ShowCleaningViewTask(this));

            manager.startTrashClean(new CleanedCallbackListener(this));
        }
    }
}
