/*
 * Startup work run at background priority: creates the AppManager singleton and records the
 * first-launch time. A stored zero is replaced with the current time; any other value is kept.
 */
package com.baidu.gamecenter;

import android.os.Process;

import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.util.PrefUtils;

class StartupRunnable implements Runnable {
    final MainTabActivity activity;

    StartupRunnable(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        AppManager.getInstance(activity);
        if (0 == PrefUtils.getTimestamp(activity.getApplicationContext())) {
            PrefUtils.setTimestamp(activity.getApplicationContext(),
                    System.currentTimeMillis());
        }

    }
}
