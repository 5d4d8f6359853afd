package com.baidu.gamecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An account shared silently by another app of the same sign-in: the settings screen reloads its
 * account row.
 */
class SettingsSilentShareReceiver extends BroadcastReceiver {

    final SettingsActivity activity;

    SettingsSilentShareReceiver(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.baidu.intent.action.SILENT_SHARE".equals(intent.getAction())) {
            new UserInfoLoadTask(activity).executeTask(new Void[0]);
        }
    }
}
