/*
 * Logs an event when the dialog's button is pressed and does nothing else, so no setting or view
 * changes here.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class SettingsNegativeListener implements DialogInterface.OnClickListener {
    SettingsNegativeListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    final SettingsActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int what) {
        StatisticProcessor.addEvent(activity, "013716");
    }
}
