/*
 * Click handler that, on tap, asks the manager to start a trash scan for the stored dialog,
 * passing the stored view rather than the clicked one.
 */
package com.baidu.sdk.booster;

import android.view.View;

import com.baidu.sdk.booster.ui.CustomDialog;

class OptimizeClickListener implements View.OnClickListener {
    final InspectAndOptimizeManager manager;
    final CustomDialog dialog;
    final View view;

    OptimizeClickListener(InspectAndOptimizeManager manager, CustomDialog dialog, View view) {
        this.manager = manager;
        this.dialog = dialog;
        this.view = view;
    }

    public void onClick(View v) {
        manager.startTrashScanForDialog(dialog, view);
    }
}
