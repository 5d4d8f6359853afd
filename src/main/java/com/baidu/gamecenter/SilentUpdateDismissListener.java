/*
 * Finishes SilentUpdateFinishDialogActivity whenever its dialog is dismissed, so the activity
 * closes together with its dialog.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;

class SilentUpdateDismissListener implements DialogInterface.OnDismissListener {
    SilentUpdateDismissListener(SilentUpdateFinishDialogActivity silentUpdateFinishDialogActivity) {
        this.activity = silentUpdateFinishDialogActivity;
    }

    final SilentUpdateFinishDialogActivity activity;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.finish();
    }
}
