/*
 * Click handler that logs a search statistic event, then starts SearchActivity with an explicit
 * intent built on the application context. The detail activity is not finished.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.search.SearchActivity;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class SearchClickListener implements View.OnClickListener {
    final ActivityGameDetail activity;

    SearchClickListener(ActivityGameDetail act) {
        activity = act;
    }

    @SuppressWarnings("javadoc")
    @Override
    public void onClick(View v) {
        StatisticProcessor.addEventValue(activity,
                "011102",
                "11");
        Intent intentSearch = new Intent();
        intentSearch.setClass(activity.getApplicationContext(),
                SearchActivity.class);
        activity.startActivity(intentSearch);
    }
}
