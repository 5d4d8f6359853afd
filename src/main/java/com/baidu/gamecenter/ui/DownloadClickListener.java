/*
 * On click, and only for apps not marked as assets, checks the network through DownloadUtil, which
 * warns when the check fails. When it passes, it starts an update of the button's app, shows the
 * floating tip stamped with the current time and logs an event with the app's docid and the
 * button's from value.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.view.View;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.floattip.FloatTipView;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class DownloadClickListener implements View.OnClickListener {

    final BtnDefaultDownload button;
    final Context context;

    DownloadClickListener(BtnDefaultDownload button, Context ctx) {
        this.button = button;
        this.context = ctx;
    }

    @Override
    public void onClick(View v) {
        if (!button.appInfo.isAsset()) {
            if (DownloadUtil.checkNetworkAndWarn(context)) {
                DownloadUtil.startUpdate(context, button.appInfo.toMyApp());

                FloatTipView.getInstance(context).show(System.currentTimeMillis());
                StatisticProcessor.addEventValues(context, "013507",
                        button.appInfo.getDocid(), button.from);
            }
        }
    }
}
