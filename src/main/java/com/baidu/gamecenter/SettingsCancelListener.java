/*
 * Turns download confirmation off: the preference is written first, then the switch is unchecked
 * so the screen matches the stored value, and then an event is logged.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.PrefUtils;

class SettingsCancelListener implements DialogInterface.OnClickListener {
    SettingsCancelListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    final SettingsActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int what) {
        PrefUtils.setDownloadConfirmEnabled(activity, false);
        activity.downloadConfirmSwitch.setChecked(false);
        StatisticProcessor.addEvent(activity, "013774");
    }
}
