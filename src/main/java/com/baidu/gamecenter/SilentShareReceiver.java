package com.baidu.gamecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An account shared silently by another app of the same sign-in: the management tab reloads its
 * user block.
 */
class SilentShareReceiver extends BroadcastReceiver {

    final ManagementActivity activity;

    SilentShareReceiver(ManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.baidu.intent.action.SILENT_SHARE".equals(intent.getAction())) {
            new ManagementUserLoadTask(activity).execute(new Void[0]);
        }
    }
}
