/*
 * Starts CheckCachedApkThread in delete mode, so cached files are removed on a separate thread;
 * the event is logged at once, before the deletion finishes.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class SettingsConfirmListener implements DialogInterface.OnClickListener {
    SettingsConfirmListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    final SettingsActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int what) {
        new CheckCachedApkThread(activity, 1).start();
        StatisticProcessor.addEvent(activity, "013715");
    }
}
