/*
 * Click listener that opens SearchActivity from the category screen and records the statistic
 * event "012101" after starting it.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.search.SearchActivity;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class SearchClickListener implements View.OnClickListener {
    final ActivityCategorySub activity;

    SearchClickListener(ActivityCategorySub activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity,
                SearchActivity.class);
        activity.startActivity(intent);
        StatisticProcessor.addEvent(activity,
                "012101");
    }
}
