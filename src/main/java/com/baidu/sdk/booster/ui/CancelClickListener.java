package com.baidu.sdk.booster.ui;

import android.view.View;

/**
 * A little helper class that cancels the dialog when clicked.
 */
class CancelClickListener implements android.view.View.OnClickListener {
    final CustomDialog dialog;

    CancelClickListener(CustomDialog paramDialog) {
        dialog = paramDialog;
    }

    /**
     * Uses cancel() rather than dismiss() so the dialog's OnCancelListener runs.
     */
    public void onClick(View v) {
        dialog.cancel();
    }
}
