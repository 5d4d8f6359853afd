/*
 * Applies one scan progress step to the dialog on the main thread: it fills the scan progress
 * drawable and shows the current file name.
 */
package com.baidu.sdk.booster;

import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sdk.booster.util.ResourceUtils;

/**
 * 更新扫描进度
 */
class UpdateScanProgressTask implements Runnable {

    final ScanDialogListener scanDialog;

    final int progress;

    final String fileName;

    UpdateScanProgressTask(ScanDialogListener scanDialog, int progress, String fileName) {
        this.scanDialog = scanDialog;
        this.progress = progress;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // Updates are dropped while the cancelled flag is set, so progress posted while the prompt
        // is open is never applied.
        if (!scanDialog.manager.cancelled) {
            ImageView view = (ImageView) scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_trash_scan_progress"));
            // Drawable levels run up to 10000, so the level is progress times 100; for example, 37
            // gives 3700 and 100 fills it.
            view.getDrawable().setLevel(progress * 100);
            TextView view1 = (TextView) scanDialog.view.findViewById(ResourceUtils.getIdRes(scanDialog.manager.appContext, "booster_dialog_trash_scanfile"));
            // fileName is null when the scan's progress object was not a String.
            view1.setText(fileName);
        }
    }
}
