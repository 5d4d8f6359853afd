/*
 * When the update dialog is dismissed, kills the whole app through GameCenter if the activity's
 * closeApp flag is set and GameCenter is initialized; otherwise it only finishes the activity.
 */
package com.baidu.gamecenter.update.clientupdate;

import android.content.DialogInterface;

import com.baidu.gamecenter.GameCenter;

class UpdateDismissListener implements DialogInterface.OnDismissListener {

    final ShowClientUpdateDialogActivity  activity;

    UpdateDismissListener(ShowClientUpdateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.closeApp && GameCenter.isInitialized()) {
            GameCenter.killApp(activity);
        } else {
            activity.finish();
        }

    }
}
