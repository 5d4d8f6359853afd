/*
 * Opens MyGamesActivity from the silent update finish dialog. It then clears the silent update
 * record, schedules the delayed check, logs an event, and finally finishes the dialog activity.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.gamecenter.myapp.MyGamesActivity;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.PrefUtils;

class SilentUpdateMyGamesListener implements DialogInterface.OnClickListener {
    SilentUpdateMyGamesListener(SilentUpdateFinishDialogActivity silentUpdateFinishDialogActivity) {
        this.activity = silentUpdateFinishDialogActivity;
    }

    final SilentUpdateFinishDialogActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(activity, MyGamesActivity.class);
        intent.putExtra("appmanager_intent_extra_key", 0);
        // setPackage limits the intent to this app's own package.
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
        PrefUtils.setSilentUpdateRecord(activity.getApplicationContext(), 0, 0L);
        activity.postDelayedCheck();
        StatisticProcessor.addEvent(activity, "013723");
        activity.finish();
    }
}
