/*
 * Closes the download manager on back, logging the click, and then decides whether to open
 * MainTabActivity.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class DownloadBackClickListener implements View.OnClickListener {

    final DownloadManagerActivity activity;

    DownloadBackClickListener(DownloadManagerActivity managerActivity) {
        super();
        activity = managerActivity;
    }

    @Override
    public void onClick(View v) {
        StatisticProcessor.addEventValue(activity, "015001", "27");
        activity.finish();
        // After a notification launch, home is skipped only if other activities remain on
        // activityStack. Otherwise it is skipped only after a speed-download launch. For example,
        // a notification launch with an empty stack opens MainTabActivity.
        boolean isFromRecommend = activity.startFromNotification ? BaseActivity.activityStack.size() > 0 : !activity.startFromSpeedDownload;
        if(isFromRecommend) {
            return;
        }
        Intent intent = new Intent(activity.getApplicationContext(), MainTabActivity.class);
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }

}
