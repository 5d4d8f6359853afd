package com.baidu.gamecenter.myapp;

import android.view.View;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.data.DownloadTask;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class ResumeDownloadClickListener implements View.OnClickListener {
    final DownloadManagerAdapter adapter;
    final View view;
    final DownloadTask entry;

    ResumeDownloadClickListener(DownloadManagerAdapter adapter, View view, DownloadTask entry) {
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
            StatisticProcessor.saveEventValues(adapter.context.getApplicationContext(), "012715", "app_download", item.getKey());
            // If the network check fails, the statistic is already recorded but the failed flag
            // stays set and nothing is queued.
            if (DownloadUtil.checkNetworkAndWarn(adapter.context)) {
                item.setDownloadFailed(false);
                adapter.appManager.queueDownload(item);
            }
        }
    }
}
