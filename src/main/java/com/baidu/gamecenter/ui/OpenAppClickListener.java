/*
 * Launches the item's app by package name when clicks are enabled, then records a statistics event
 * with the button's statistic tag and source; while clicks are disabled it does nothing.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

class OpenAppClickListener implements View.OnClickListener {
    final BtnDefaultDownload button;
    final Context context;
    final AppItem appInfo;

    OpenAppClickListener(BtnDefaultDownload button, Context context, AppItem appInfo) {
        this.button = button;
        this.context = context;
        this.appInfo = appInfo;
    }

    @Override public void onClick(View view) {
        if (!button.isClickDisabled()) {
            AppUtils.launchApp(context, appInfo.getPackageName());
            StatisticProcessor.addEventValues(context, "013505", button.getStatisticTag(), button.from);
        }
    }
}
