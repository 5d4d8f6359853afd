/*
 * Broadcast receiver that reloads the management screen's counts when it receives one of three
 * refresh actions and ignores every other action.
 */
package com.baidu.gamecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ManagementRefreshReceiver extends BroadcastReceiver {

    final ManagementActivity activity;

    ManagementRefreshReceiver(ManagementActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("com.baidu.gamecenter.action.REFRESH") ||
                intent.getAction().equals("com.baidu.gamecenter.action.APPCHECKBYLAUNCH")||
                intent.getAction().equals("com.baidu.gamecenter.action.NORMALREFRESH")) {
            // REFRESH, APPCHECKBYLAUNCH and NORMALREFRESH all lead to the same loadCounts call.
            activity.loadCounts();
        }
    }
}
