/*
 * On click, and only for apps not marked as assets, pauses the download of the AppItem given at
 * construction through AppManager, passing true, then logs an event with the docid and from value.
 * The asset check and the logged docid read button.appInfo at click time, while the paused item is
 * the one captured when the listener was made.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.view.View;

import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class DownloadStartClickListener implements View.OnClickListener {

    final BtnDefaultDownload button;
    final Context context;
    final com.baidu.gamecenter.myapp.AppItem app;

    DownloadStartClickListener(BtnDefaultDownload button, Context ctx,
        com.baidu.gamecenter.myapp.AppItem app) {
        this.button = button;
        this.context = ctx;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        if (!button.appInfo.isAsset()) {
            AppManager.getInstance(context).pauseDownload(app, true);
            StatisticProcessor.addEventValues(context, "013503",
                    button.appInfo.getDocid(), button.from);
        }
    }
}
