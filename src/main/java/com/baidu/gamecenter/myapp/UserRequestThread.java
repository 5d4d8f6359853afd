/*
 * Background thread started by the empty view's update button. It saves the action.USERREQUEST
 * statistics value, then calls AppUpdater.startRefresh(false, true) with the adapter's context.
 */
package com.baidu.gamecenter.myapp;

import com.baidu.gamecenter.myapp.helper.AppUpdater;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class UserRequestThread extends Thread {
    final RequestUpdateClickListener listener;

    UserRequestThread(RequestUpdateClickListener requestupdateclicklistener) {
        super();
        listener = requestupdateclicklistener;
    }

    @Override
    public void run() {
        StatisticProcessor.saveEventValue(listener.adapter.context, "", "action.USERREQUEST");
        AppUpdater.getInstance(listener.adapter.context).startRefresh(false, true);
    }
}
