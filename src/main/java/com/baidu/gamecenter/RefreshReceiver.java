/*
 * Broadcast receiver that reloads the management tab state for any of three actions: REFRESH,
 * APPCHECKBYLAUNCH or NORMALREFRESH.
 */
package com.baidu.gamecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final MainTabActivity activity;

    RefreshReceiver(MainTabActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // count for update
        if (intent.getAction().equals("com.baidu.gamecenter.action.REFRESH")) {
            // refresh tab count
            activity.loadManagementTabState();
        }

        // The three checks are independent ifs, but an intent has one action, so at most one
        // reload happens per broadcast.
        if (intent.getAction().equals("com.baidu.gamecenter.action.APPCHECKBYLAUNCH")) {
            activity.loadManagementTabState();
        }

        if (intent.getAction().equals("com.baidu.gamecenter.action.NORMALREFRESH")) {
            activity.loadManagementTabState();
        }
    }
}
