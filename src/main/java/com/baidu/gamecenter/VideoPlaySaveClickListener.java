/*
 * Click handler that opens the app's content through AppUtils.openAppContent, logs a statistic
 * event and then finishes the video screen.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

class VideoPlaySaveClickListener implements View.OnClickListener {
    final VideoPlayActivity activity;

    VideoPlaySaveClickListener(VideoPlayActivity p1) {
        activity = p1;
    }

    @Override
    public void onClick(View p1) {
        AppUtils.openAppContent(activity, activity.appInfo);
        StatisticProcessor.addEvent(activity.getApplicationContext(), "011729");
        activity.finish();
    }
}
