/*
 * Finishes SilentInstallActivity whenever its dialog is dismissed, whether by a button or by
 * cancelling.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;

class SilentInstallDismissListener implements DialogInterface.OnDismissListener {
    SilentInstallDismissListener(SilentInstallActivity silentInstallActivity) {
        this.activity = silentInstallActivity;
    }

    final SilentInstallActivity activity;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.finish();
    }
}
