/*
 * Clears any pending update notification, then asks ClientUpdater for an update check only when
 * more than a day has passed since the stored last-check time. Results arrive through the
 * activity's updaterCallback.
 */
package com.baidu.gamecenter;

import com.baidu.sdk.clientupdate.ClientUpdater;

import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.gamecenter.update.clientupdate.UpdateUtils;

import org.json.JSONObject;

class ClientUpdateCheckRunnable implements Runnable {
    final MainTabActivity activity;

    ClientUpdateCheckRunnable(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The notification is cancelled on every run, even when the time check below skips the
        // update request.
        UpdateUtils.cancelUpdateNotification(activity);
        long lastCheckTime = PrefUtils.getLastUpdateCheck(activity.getApplicationContext());
        // Example: if the stored time is 23 h old (82,800,000 ms), the difference is not above
        // 86,400,000 ms and no request is made. This runnable only reads the stored time and never
        // writes it.
        long curTime = System.currentTimeMillis();
        // check at most once a day
        if (curTime - lastCheckTime > 86400000L) {
            JSONObject json = DeviceInfo
                    .getInstance(activity.getApplicationContext()).buildInfo(
                            true);
            ClientUpdater clientUpdater = ClientUpdater.getInstance(activity
                    .getApplicationContext());
            // The updater singleton is re-pointed at the application context before the launch
            // check.
            clientUpdater.setContext(activity
                    .getApplicationContext());
            clientUpdater.appLaunchedCheckUpdate(activity.updaterCallback,
                    json);
        }
    }
}
