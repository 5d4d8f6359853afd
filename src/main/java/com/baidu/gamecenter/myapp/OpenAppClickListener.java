package com.baidu.gamecenter.myapp;

import android.view.View;

import com.baidu.gamecenter.data.DownloadTask;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

/**
 * Records a stat and then opens the installed app by package name.
 */
class OpenAppClickListener implements View.OnClickListener {
    final DownloadManagerAdapter adapter;
    final View view;
    final DownloadTask entry;

    OpenAppClickListener(DownloadManagerAdapter adapter, View view, DownloadTask entry) {
        this.adapter = adapter;
        this.view = view;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        v.setPressed(true);
        v.invalidate();
        // Closing the popup is queued, so it runs after this click.
        view.post(adapter.dismissRunnable);
        if (entry instanceof AppItem) {
            AppItem item = (AppItem) entry;
            // The stat is recorded before opening the app.
            StatisticProcessor.saveEventValues(adapter.context.getApplicationContext(), "012723", "app_download", item.getKey());
            AppUtils.launchApp(adapter.context, item.getPackageName());
        }
    }
}
