/*
 * Opens MainTabActivity with the GOTO_RECOMMEND action, limited to this app's package, and logs a
 * statistics event after starting it. The download manager itself is not finished.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class RecommendClickListener implements View.OnClickListener {

    final DownloadManagerActivity activity;

    RecommendClickListener(DownloadManagerActivity managerActivity2) {
        super();
        activity = managerActivity2;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainTabActivity.class);
        intent.setAction("com.baidu.gamecenter.action.GOTO_RECOMMEND");
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
        StatisticProcessor.addEvent(activity, "012737");
        return;
    }

}
