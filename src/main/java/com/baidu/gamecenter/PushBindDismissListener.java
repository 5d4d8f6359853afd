/*
 * Finishes PushBindOnlineFailedActivity whenever the dialog this listener is attached to is
 * dismissed, however the dismissal happens.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;

class PushBindDismissListener implements DialogInterface.OnDismissListener {
    PushBindDismissListener(PushBindOnlineFailedActivity pushBindOnlineFailedActivity) {
        this.activity = pushBindOnlineFailedActivity;
    }

    final PushBindOnlineFailedActivity activity;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.finish();
    }
}
