/*
 * Unchecks the data switch and logs an event; it writes no preference, so only the on-screen
 * switch changes.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class SettingsUncheckListener implements DialogInterface.OnClickListener {
    SettingsUncheckListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    final SettingsActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int what) {
        activity.dataSwitch.setChecked(false);
        StatisticProcessor.addEvent(activity, "013713");
    }
}
