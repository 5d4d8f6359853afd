/*
 * Ignore-button handler. It asks AppManager to ignore the item, refreshes all lists, and logs an
 * event with the item key and the trace key passed in by bindActions. Unlike the download click,
 * it has no touch or time check.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class RemoveAppClickListener implements View.OnClickListener {

    final AppDownloadAdapter adapter;
    final AppItem app;
    final String from;

    RemoveAppClickListener(AppDownloadAdapter adapter, AppItem app, String from) {
        this.adapter = adapter;
        this.app = app;
        this.from = from;
    }

    @Override
    public void onClick(View v) {
            AppManager.getInstance(adapter.context).ignoreItem(app);
            AppManager.getInstance(adapter.context).refreshAll();
            StatisticProcessor.addEventValues(adapter.context, "011452",
                    app.getKey(), from);
    }
}
