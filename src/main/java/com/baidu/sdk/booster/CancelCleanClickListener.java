/*
 * Handles a tap on cancel while the trash scan dialog is scanning. It raises the manager's
 * cancelled flag, turns the dialog into a yes/no prompt, and hands the two buttons to
 * DismissScanClickListener and CancelScanClickListener. Both of those hold this instance to reach
 * the same dialog, view and manager. The flag is read by ScanDialogListener.onFinish and
 * UpdateScanProgressTask, so setting it holds back progress updates and keeps a finishing scan
 * from starting a clean.
 */
package com.baidu.sdk.booster;

import android.view.View;
import android.widget.TextView;

import com.baidu.sdk.booster.util.ResourceUtils;

/**
 * 扫描中点击取消
 */
class CancelCleanClickListener implements View.OnClickListener {

    final ScanDialogListener scanDialog;

    CancelCleanClickListener(ScanDialogListener scanDialog) {
        this.scanDialog = scanDialog;
    }

    @Override
    public void onClick(View v) {
        TextView view;

        // Set before any view changes, so an UpdateScanProgressTask already queued on the main
        // handler skips its update, and a scan finishing meanwhile does not start cleaning.
        scanDialog.manager.cancelled = true;
        // 隐藏扫描中
        scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_dialog_trash_hint")).setVisibility(View.GONE);
        scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_trash_cleaned")).setVisibility(View.GONE);
        scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_dialog_trash_scanning")).setVisibility(View.GONE);
        // 显示确认按钮
        scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_ok")).setVisibility(View.VISIBLE);
        scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_spacer_mid")).setVisibility(View.VISIBLE);
        // 隐藏进度
        scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_progress")).setVisibility(View.GONE);

        scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_trash_cleaning")).setVisibility(View.VISIBLE);

        // The status line and both button labels are reused to ask the question, so no separate
        // prompt layout is needed.
        view = (TextView) scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_clean_status"));
        view.setText(ResourceUtils.getStringRes(scanDialog.manager.appContext, "booster_dialog_trash_cancel"));
        view = (TextView) scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_ok"));
        view.setText(ResourceUtils.getStringRes(scanDialog.manager.appContext, "booster_common_yes"));
        view = (TextView) scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_cancel"));
        view.setText(ResourceUtils.getStringRes(scanDialog.manager.appContext, "booster_common_no"));
        // The ok button ("yes") becomes DismissScanClickListener, replacing any listener it had
        // before.
        scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_ok"))
                .setOnClickListener(new DismissScanClickListener(this));

        // The cancel button ("no") becomes CancelScanClickListener, replacing this listener, so a
        // second tap answers the prompt instead of opening it again.
        scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_cancel"))
                .setOnClickListener(new CancelScanClickListener(this));
    }

}
