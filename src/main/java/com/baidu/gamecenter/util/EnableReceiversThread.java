/*
 * Runs on its own thread and switches every receiver of this package that is explicitly disabled
 * back to enabled. Receivers in the default state are left as they are.
 */
package com.baidu.gamecenter.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Turns every broadcast receiver of the app back on (some are switched off while not needed).
 */
class EnableReceiversThread extends Thread {

    private final Context context;

    EnableReceiversThread(String name, Context context) {
        super(name);
        // The application context is kept so the thread does not hold on to an Activity while it
        // runs.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        PackageManager pm = context.getPackageManager();
        try {
            // GET_DISABLED_COMPONENTS is needed: without it, disabled receivers are left out of
            // info.receivers and would never be re-enabled.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_RECEIVERS | PackageManager.GET_DISABLED_COMPONENTS);
            if (info.receivers == null) {
                return;
            }
            for (ActivityInfo receiver : info.receivers) {
                ComponentName name = new ComponentName(context.getPackageName(), receiver.name);
                if (pm.getComponentEnabledSetting(name) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    // DONT_KILL_APP keeps the running process alive while the component state
                    // changes.
                    pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // own package
        }
    }
}
