/*
 * Start button handler: it records a statistics event, then has the activity play its animation.
 */
package com.baidu.gamecenter.share.files.sender;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class SelectFilesStartListener implements View.OnClickListener {
    final ActivityShareFilesSelectFiles activity;
    
    SelectFilesStartListener(ActivityShareFilesSelectFiles activity) {
    	this.activity = activity;
    }
    public void onClick(View v) {
    	StatisticProcessor.addEvent(activity.getApplicationContext(), "018303");
    	this.activity.playAnimation();
    }
}
