/*
 * Clicking the close control records a statistics event and then finishes the search activity.
 */
package com.baidu.gamecenter.search;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class SearchCloseClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchCloseClickListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticProcessor.getInstance(activity).recordEvent("012907");
        activity.finish();
    }
}
