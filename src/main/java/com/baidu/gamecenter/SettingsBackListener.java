/*
 * Back button of SettingsActivity: it logs an event, then kills the whole app when fromAutoClear
 * is set, and otherwise finishes only this activity.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class SettingsBackListener implements android.view.View.OnClickListener {
    SettingsBackListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    final SettingsActivity activity;

    @Override
    public void onClick(View view) {
        StatisticProcessor.addEventValue(activity, "015001", "25");
        if (activity.fromAutoClear) {
            GameCenter.killApp(activity);
        } else {
            activity.finish();
        }
    }
}
