/*
 * Handles a tap on a download row action. It shows the pressed state and posts the adapter's
 * dismiss runnable on the row view. For AppItem entries it then opens the pack dialog and records
 * a statistic keyed by the item key.
 */
package com.baidu.gamecenter.myapp;

import android.view.View;

import com.baidu.gamecenter.data.DownloadTask;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class ActionClickListener implements View.OnClickListener {
    final DownloadManagerAdapter adapter;
    final View view;
    final DownloadTask entry;

    ActionClickListener(DownloadManagerAdapter adapter, View view, DownloadTask entry) {
        this.adapter = adapter;
        this.view = view;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        v.setPressed(true);
        v.invalidate();
        view.post(adapter.dismissRunnable);
        // Entries that are not AppItem get only the pressed feedback and the dismiss post.
        if (entry instanceof AppItem) {
            final AppItem item = (AppItem) entry;
            adapter.showPackDialog(item);
            StatisticProcessor.saveEventValues(adapter.context.getApplicationContext(), "012717", "app_download", ((AppItem) entry).getKey());
        }
    }
}
