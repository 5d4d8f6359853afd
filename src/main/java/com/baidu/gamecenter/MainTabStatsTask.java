/*
 * Refreshes the tab data and, for an active identity, asks for an uninstall check.
 * MainTabStatsCallback handles the request's reply; the broadcast goes out right after the request
 * is started, without waiting for it.
 */
package com.baidu.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.gamecenter.request.TabRequest;
import com.baidu.gamecenter.util.PrefUtils;

class MainTabStatsTask implements Runnable {

    final MainTabActivity activity;

    MainTabStatsTask(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TabRequest request = new TabRequest(activity.getApplicationContext());
        request.refreshCache("newalltab");
        request.start(new MainTabStatsCallback(this));

        SharedPreferences preferences = activity.getSharedPreferences("identity",
                Context.MODE_PRIVATE);
        // The stored active flag, which defaults to false, and the uninstall-check setting must
        // both be true before the broadcast is sent.
        if (preferences.getBoolean("active", false)) {
            if (PrefUtils.isCheckUninstallEnabled(activity)) {
                Intent intent = new Intent(
                        "com.baidu.gamecenter.freqstatistic.checkuninstall");
                // Setting the package limits delivery to receivers in this app.
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);
            }
        }

    }
}
