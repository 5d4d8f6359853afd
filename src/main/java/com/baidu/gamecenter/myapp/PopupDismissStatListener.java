package com.baidu.gamecenter.myapp;

import android.widget.PopupWindow;

import com.baidu.gamecenter.data.DownloadTask;
import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * Records a stat when an item's popup closes.
 */
class PopupDismissStatListener implements PopupWindow.OnDismissListener {
    final DownloadManagerAdapter adapter;
    final DownloadTask entry;

    PopupDismissStatListener(DownloadManagerAdapter adapter, DownloadTask entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onDismiss() {
        // Only AppItem entries carry the key the stat needs.
        if (entry instanceof AppItem) {
            StatisticProcessor.saveEventValues(adapter.context.getApplicationContext(), "012706", "app_download", ((AppItem) entry).getKey());
        }
    }
}
