/*
 * Runs the service's routine chores in sequence on the calling thread: it schedules the daily
 * update alarm, records an event carrying the install channel, then starts an app update refresh.
 */
package com.baidu.gamecenter;

import android.content.Context;

import com.baidu.gamecenter.myapp.helper.AppUpdater;
import com.baidu.gamecenter.myapp.helper.UpdateAlarmScheduler;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.IdentityManager;

class ServiceStatisticsTask implements Runnable {
    ServiceStatisticsTask(RecvHandleService recvHandleService) {
        service = recvHandleService;
    }

    final RecvHandleService service;

    @Override
    public void run() {
        Context context = service.context;
        // The daily alarm is scheduled on every run, before the refresh starts.
        new UpdateAlarmScheduler(service.context).scheduleDaily();
        StatisticProcessor.addEventValue(service.context, "013225", IdentityManager.getInstance(service.context).getChannel());
        AppUpdater.getInstance(context).startRefresh(false, false);
    }
}
