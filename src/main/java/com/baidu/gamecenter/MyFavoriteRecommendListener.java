/*
 * Opens the main tab screen with the GOTO_RECOMMEND action, limited to this app's package, then
 * logs a statistic event; the favorites screen itself is not finished.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class MyFavoriteRecommendListener implements View.OnClickListener {

    final MyFavoriteActivity activity;

    MyFavoriteRecommendListener(MyFavoriteActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainTabActivity.class);
        intent.setAction("com.baidu.gamecenter.action.GOTO_RECOMMEND");
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
        StatisticProcessor.addEvent(activity, "016203");
    }
}
