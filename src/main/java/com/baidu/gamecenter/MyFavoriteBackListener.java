/*
 * Back button handler for the favorites screen: logs a statistic event with its value, then
 * finishes the activity.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class MyFavoriteBackListener implements View.OnClickListener {

    final MyFavoriteActivity activity;

    MyFavoriteBackListener(MyFavoriteActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticProcessor.addEventValue(activity, "015001", "62");
        activity.finish();
    }
}
