package com.baidu.gamecenter.myapp;

import com.baidu.gamecenter.myapp.helper.AppUpdater;
import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * Records a user-requested refresh, then starts the app updater's refresh.
 */
class UserRequestRunnable implements Runnable {
    final IgnoreUpdateGamesActivity activity;

    UserRequestRunnable(IgnoreUpdateGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StatisticProcessor.saveEventValue(activity.getApplicationContext(), "013226", "action.USERREQUEST");
        AppUpdater.getInstance(activity.getApplicationContext()).startRefresh(false, true);
    }
}
