/*
 * Startup work for the main tab screen, run as a Runnable: checks the user's apps for updates,
 * fetches the operating config and registers with the gift manager.
 */
package com.baidu.gamecenter;

import android.os.Process;

import com.baidu.gamecenter.discussArea.GiftListCallback;
import com.baidu.gamecenter.discussArea.GiftManager;
import com.baidu.gamecenter.operate.OperateConfig;

class MainTabInitTask implements Runnable {

    final MainTabActivity activity;

    MainTabInitTask(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // Background priority lets this network and database work compete less with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        activity.checkMyAppUpdate();

        OperateConfig.getInstance(activity.getApplicationContext()).fetch();

        GiftManager.getInstance(activity.getApplicationContext()).addListener(
                (GiftListCallback) null);
    }
}
