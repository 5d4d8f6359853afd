/*
 * Click handler for a download button: unless the item is being packed, it hands the item to
 * AppManager and logs a statistics event carrying the item summary and the button's from value.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class DefaultDownloadClickListener implements View.OnClickListener {
    final BtnDefaultDownload download;
    final AppItem appItem;
    final Context context;

    DefaultDownloadClickListener(BtnDefaultDownload subject, AppItem data, Context c) {
        download = subject;
        appItem = data;
        context = c;
    }

    @Override
    public void onClick(View v) {
        // While packing is in progress, the click is ignored entirely, and no statistics event is
        // logged.
        if (!appItem.isPacking()) {
            AppManager.getInstance(context).onItemClick(appItem);
            StatisticProcessor.addEventValues(context, "013506", appItem.getSummary(), download.from);
        }
    }
}
