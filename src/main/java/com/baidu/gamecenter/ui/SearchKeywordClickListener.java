/*
 * On click, launches a search for the stored keyword through SearchLauncher, using the clicked
 * view's context, 0 and SearchSource.APP_BOX_TXT. It then logs an event carrying the row position
 * from ArticleAppInfo as a string, using that info's context.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

import com.baidu.gamecenter.search.SearchLauncher;
import com.baidu.gamecenter.search.SearchSource;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class SearchKeywordClickListener implements View.OnClickListener {

    final ArticleAppInfo info;
    final String keyword;

    SearchKeywordClickListener(ArticleAppInfo info , String keyword) {
        this.info = info;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        SearchLauncher.launchSearch(v.getContext(),
                keyword, 0, SearchSource.APP_BOX_TXT);

        StatisticProcessor.addEventValues(info.getContext(),
                "0111008",
                new String[] {"" + info.position });
    }
}
