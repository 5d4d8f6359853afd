/*
 * Click handler that toggles the video controls through the activity and logs a statistic event.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class VideoPlayRetryClickListener implements View.OnClickListener {
    final VideoPlayActivity activity;

    VideoPlayRetryClickListener(VideoPlayActivity p1) {
        activity = p1;
    }

    @Override
    public void onClick(View p1) {
        activity.toggleControls();
        StatisticProcessor.addEvent(activity.getApplicationContext(), "011728");
    }
}
