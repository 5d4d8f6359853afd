package com.baidu.gamecenter.myapp;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * Records the back event, then closes the ignored-updates screen.
 */
class IgnoreListBackClickListener implements View.OnClickListener {
    final IgnoreUpdateGamesActivity activity;

    IgnoreListBackClickListener(IgnoreUpdateGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StatisticProcessor.addEvent(activity.getApplicationContext(), "017320");
        activity.finish();
    }
}
