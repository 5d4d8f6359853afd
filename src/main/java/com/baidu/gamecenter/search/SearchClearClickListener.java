/*
 * Clicking the clear control records a statistics event and empties the search input, leaving the
 * activity open.
 */
package com.baidu.gamecenter.search;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class SearchClearClickListener implements View.OnClickListener{

    final SearchActivity activity;

    SearchClearClickListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticProcessor.getInstance(activity).recordEvent("012905");
        activity.searchInput.setText("");
    }
}
