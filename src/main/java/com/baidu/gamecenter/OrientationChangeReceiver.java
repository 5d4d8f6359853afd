/*
 * Listens for the app's own orientation-changed broadcast and forwards the current resource
 * configuration to the activity's onConfigurationChanged. It does so only when that orientation
 * differs from the activity's stored orientation field, so a broadcast without a real change does
 * nothing.
 */
package com.baidu.gamecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

class OrientationChangeReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    OrientationChangeReceiver(BaseActivity baseactivity) {
        super();
        activity = baseactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.baidu.gamecenter.action_orientation_changed".equals(intent.getAction())) {
            Configuration configuration = activity.getResources().getConfiguration();
            if (activity.orientation != configuration.orientation) {
                activity.onConfigurationChanged(configuration);
            }
        }
    }
}
