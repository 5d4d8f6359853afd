/*
 * Posted to the main thread by ScanDialogListener.onFinish to put the scan dialog into its
 * cleaning state while the clean thread runs. It hides the hint, scanning and cleaned views, the
 * ok button and the spacer. It shows the progress and cleaning views with a cleaning status text.
 */
package com.baidu.sdk.booster;

import android.view.View;
import android.widget.TextView;

import com.baidu.sdk.booster.util.ResourceUtils;

/**
 * 显示清理中
 */
class ShowCleaningViewTask implements Runnable {

    final ScanDialogListener scanDialog;

    ShowCleaningViewTask(ScanDialogListener scanDialog) {
        this.scanDialog = scanDialog;
    }

    @Override
    public void run() {
        scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_dialog_trash_hint")).setVisibility(View.GONE);
        scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_trash_cleaned")).setVisibility(View.GONE);
        scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_dialog_trash_scanning")).setVisibility(View.GONE);
        scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_ok")).setVisibility(View.GONE);
        scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_spacer_mid")).setVisibility(View.GONE);
        // The cancel button is relabelled but disabled, so cleaning cannot be interrupted from the
        // dialog. ShowCleanedResultTask enables it again when cleaning ends.
        TextView buttonView = (TextView) scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_cancel"));
        buttonView.setText(ResourceUtils.getStringRes(scanDialog.manager.appContext, "booster_common_cancel"));
        buttonView.setEnabled(false);
        scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_progress")).setVisibility(View.VISIBLE);

        scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_trash_cleaning")).setVisibility(View.VISIBLE);
        // Sets the status line to the cleaning text, replacing the cancel question
        // CancelCleanClickListener may have put there.
        TextView view = (TextView) scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_clean_status"));
        view.setText(ResourceUtils.getStringRes(scanDialog.manager.appContext, "booster_dialog_trash_cleaning"));
    }
}
