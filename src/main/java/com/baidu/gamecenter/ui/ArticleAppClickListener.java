/*
 * On click, logs an event with the app's docid and the row position turned into a string, for
 * example position 2 becomes "2", then opens the app's content page through AppUtils. Both steps
 * use the ArticleAppInfo's context, not the clicked view's.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

/**
 * App 条目点击监听器
 *
 */
class ArticleAppClickListener implements View.OnClickListener {

    final ArticleAppInfo info;

    ArticleAppClickListener(ArticleAppInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        StatisticProcessor.addEventValues(info.getContext(),
                "0111006",
                info.appInfo.getDocid(), "" + info.position);
        AppUtils.openAppContent(info.getContext(), info.appInfo);
    }
}
