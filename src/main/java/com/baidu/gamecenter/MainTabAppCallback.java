/*
 * Reacts to the end of an app update check: once the checker reports that apps have been checked,
 * it runs the launch-time app check and asks the app manager to schedule a delayed check.
 */
package com.baidu.gamecenter;

import android.content.Context;

import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.CheckListener;
import com.baidu.gamecenter.myapp.UpdateChecker;
import com.baidu.gamecenter.myapp.helper.AppUpdater;

class MainTabAppCallback implements CheckListener {

    final MainTabActivity activity;
    final UpdateChecker appManager;
    final Context context;

    MainTabAppCallback(MainTabActivity activity, UpdateChecker appManager, Context context) {
        this.activity = activity;
        this.appManager = appManager;
        this.context = context;
    }

    @Override
    public void onFinished(boolean success) {
        // The success flag is not read; only the checker's own state decides.
        if (this.appManager.hasCheckedApps()) {
            AppUpdater.checkAppsOnLaunch(context);
            AppManager.getInstance(activity.getApplicationContext()).scheduleDelayedCheck();
        }
    }
}
