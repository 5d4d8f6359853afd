/*
 * Confirms the request to enable silent installs: it shows the auto-update hint, disables the data
 * switch while root is requested, records that silent install was requested, and logs an event.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.PrefUtils;

class SettingsAutoUpdateListener implements DialogInterface.OnClickListener {
    SettingsAutoUpdateListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    final SettingsActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int what) {
        activity.dataStatusText.setText(R.string.setting_auto_update_hint);
        activity.dataSwitch.setEnabled(false);
        // The outcome of the root request is reported to activity.messageHandler; SettingsHandler
        // re-enables the switch on messages 4100 and 4101.
        AppUtils.requestRoot(activity, activity.messageHandler, null);
        PrefUtils.setSilentInstallRequested(activity, true);
        StatisticProcessor.addEvent(activity, "013712");
    }
}
