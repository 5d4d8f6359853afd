/*
 * Intercepts key presses on the silent update finish dialog.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.baidu.gamecenter.util.PrefUtils;

class SilentUpdateKeyListener implements DialogInterface.OnKeyListener {
    SilentUpdateKeyListener(SilentUpdateFinishDialogActivity silentUpdateFinishDialogActivity) {
        activity = silentUpdateFinishDialogActivity;
    }

    final SilentUpdateFinishDialogActivity activity;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK: Back resets the silent update record to 0 and 0L and
        // schedules the delayed check, but does not finish the activity here.
        if (keyCode == 4) {
            PrefUtils.setSilentUpdateRecord(activity.getApplicationContext(), 0, 0L);
            activity.postDelayedCheck();
        }
        // Returning true consumes every key, so the dialog's own Back handling never runs.
        return true;
    }
}
