package com.baidu.gamecenter.myapp;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class MyGamesBackClickListener implements View.OnClickListener {
    final MyGamesActivity activity;

    MyGamesBackClickListener(MyGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StatisticProcessor.addEventValue(activity.getApplicationContext(), "015001", "111");
        // returnToMainTab can still run after this line because finish only schedules the activity
        // to close.
        activity.finish();
        activity.returnToMainTab();
    }
}
