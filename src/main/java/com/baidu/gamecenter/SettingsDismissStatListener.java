/*
 * Only logs an event when its dialog button is pressed; it changes no setting and does not dismiss
 * or finish anything itself.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class SettingsDismissStatListener implements DialogInterface.OnClickListener {
    SettingsDismissStatListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    final SettingsActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int what) {
        StatisticProcessor.addEvent(activity, "013773");
    }
}
