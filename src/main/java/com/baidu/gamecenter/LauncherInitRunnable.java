/*
 * Opens the main activity unless the launcher activity has been stopped, and sets the startup flag
 * either way.
 */
package com.baidu.gamecenter;

import android.content.Context;

import com.baidu.gamecenter.util.PrefUtils;

/**
 * 初始化
 */
class LauncherInitRunnable implements Runnable {
    final LauncherActivity activity;
    final Context context;

    LauncherInitRunnable(LauncherActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        if (!activity.stopped) {
            activity.launchMainActivity();
        }
        PrefUtils.setStartupFlag(context, true);
    }
}
