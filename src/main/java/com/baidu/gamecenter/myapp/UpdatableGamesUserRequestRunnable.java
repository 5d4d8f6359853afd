/*
 * A Runnable bound to a fragment that saves the action.USERREQUEST statistic event, then starts an
 * AppUpdater refresh, both using the fragment's application context.
 */
package com.baidu.gamecenter.myapp;

import com.baidu.gamecenter.myapp.helper.AppUpdater;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class UpdatableGamesUserRequestRunnable implements Runnable {
    final MyUpdatableGamesFragment fragment;

    UpdatableGamesUserRequestRunnable(MyUpdatableGamesFragment myupdatablegamesfragment) {
        fragment = myupdatablegamesfragment;
    }

    @Override
    public void run() {
        StatisticProcessor.saveEventValue(fragment.appContext, "", "action.USERREQUEST");
        AppUpdater.getInstance(fragment.appContext).startRefresh(false, true);
    }
}
