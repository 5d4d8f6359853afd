/*
 * Click handler for the detail activity's back control; it records a statistic event and then
 * leaves the screen in one of two ways.
 */
package com.baidu.gamecenter.gamedetail;

import android.app.Activity;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class BackClickListener implements View.OnClickListener {
    final ActivityGameDetail activity;

    BackClickListener(ActivityGameDetail act) {
        activity = act;
    }

    @SuppressWarnings("javadoc")
    @Override
    public void onClick(View v) {
        StatisticProcessor.addEventValue(activity,
                "011147",
                "11");
        // An intent whose action is ACTION_BACK_TO_HOME goes to the recommend page. Any other
        // launch returns RESULT_OK to the caller and finishes.
        if ("ACTION_BACK_TO_HOME".equals(activity.getIntent().getAction())) {
            activity.gotoRecommend();
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
