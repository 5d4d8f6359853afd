/*
 * Set by bindExtra as the change-log text's click listener. It logs one of two events, chosen by
 * whether isExpandable is true when the click arrives, with the app key as value. It changes no
 * view itself.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class ExpandToggleClickListener implements View.OnClickListener {

    final AppDownloadAdapter adapter;
    final AppViewHolder holder;
    final AppItem app;

    ExpandToggleClickListener(AppDownloadAdapter adapter, AppViewHolder holder,
            AppItem app) {
        this.adapter = adapter;
        this.holder = holder;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        if (holder.expandText.isExpandable()) {
            StatisticProcessor.addEventValue(adapter.context,
                    "011410",
                    app.getKey());
        } else {
            StatisticProcessor.addEventValue(adapter.context,
                    "011411",
                    app.getKey());
        }
    }
}
