/*
 * Handles the back key on the client-update dialog. For a normal update, the first back press
 * cancels any running download and dismisses the dialog. For a forced update, the key is consumed
 * so the dialog stays open.
 */
package com.baidu.gamecenter.update.clientupdate;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateKeyListener implements DialogInterface.OnKeyListener {

    final ShowClientUpdateDialogActivity activity;

    UpdateKeyListener(ShowClientUpdateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A repeat count of 0 limits handling to the first event of a press and ignores
        // auto-repeats.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (!activity.forceUpdate) {
                if (activity.downloadStarted) {
                    activity.cancelDownload();
                }
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
            } else {
                // Returning true consumes back during a forced update, so the dialog's default
                // back handling does not run.
                return true;
            }
        }
        // Other keys and the non-forced back path return false, leaving the dialog's default
        // handling in place.
        return false;
    }
}
