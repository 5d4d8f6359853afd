/*
 * Click listener that opens the tag panel on the owning TagActivity and then records a statistics
 * event under a fixed id through StatisticProcessor, using the application context.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class TagClickStatListener implements View.OnClickListener {
    final TagActivity activity;
    
    TagClickStatListener(TagActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.showPanel();
        StatisticProcessor.addEvent(
                activity.getApplicationContext(),
                "011710");
    }

}
