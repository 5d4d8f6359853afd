/*
 * Acknowledges the silent update notice: it resets the record to 0 and 0L, schedules the delayed
 * check, finishes, then logs. finish only requests closing, so the activity still serves as the
 * context for the event.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.PrefUtils;

class SilentUpdateOkListener implements DialogInterface.OnClickListener {
    SilentUpdateOkListener(SilentUpdateFinishDialogActivity silentUpdateFinishDialogActivity) {
        this.activity = silentUpdateFinishDialogActivity;
    }

    final SilentUpdateFinishDialogActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        PrefUtils.setSilentUpdateRecord(activity.getApplicationContext(), 0, 0L);
        activity.postDelayedCheck();
        activity.finish();
        StatisticProcessor.addEvent(activity, "013724");
    }
}
