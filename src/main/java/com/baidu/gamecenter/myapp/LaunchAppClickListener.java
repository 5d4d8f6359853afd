package com.baidu.gamecenter.myapp;

import android.view.View;

import com.baidu.gamecenter.data.DownloadTask;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

/**
 * Launches the app by package name, then records a stat.
 */
class LaunchAppClickListener implements View.OnClickListener {
    final DownloadManagerAdapter adapter;
    final View view;
    final DownloadTask entry;

    LaunchAppClickListener(DownloadManagerAdapter adapter, View view, DownloadTask entry) {
        this.adapter = adapter;
        this.view = view;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        v.setPressed(true);
        v.invalidate();
        view.post(adapter.dismissRunnable);
        if (entry instanceof AppItem) {
            AppItem item = (AppItem) entry;
            AppUtils.launchApp(adapter.context, item.getPackageName());
            StatisticProcessor.saveEventValues(adapter.context.getApplicationContext(), "012718", "app_download", item.getKey());
        }
    }
}
