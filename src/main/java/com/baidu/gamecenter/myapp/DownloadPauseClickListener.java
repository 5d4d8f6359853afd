package com.baidu.gamecenter.myapp;

import android.view.View;

import com.baidu.gamecenter.data.DownloadTask;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class DownloadPauseClickListener implements View.OnClickListener {
    final DownloadManagerAdapter adapter;
    final View view;
    final DownloadTask entry;

    DownloadPauseClickListener(DownloadManagerAdapter adapter, View view, DownloadTask entry) {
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
            AppItem appItem = (AppItem) entry;
            // The object removed is the manager's downloading instance for this key, not the row
            // entry itself; the failed flag is then reset on the row entry.
            final AppItem item = adapter.appManager.getDownloadingItem(appItem.getKey());
            adapter.appManager.removeItemAndFiles(item);
            appItem.setDownloadFailed(false);
            adapter.appManager.showUpdateFinishNotice(true);
            StatisticProcessor.saveEventValues(adapter.context.getApplicationContext(), "012722", "app_download", appItem.getKey());
        }
    }
}
