/*
 * Back button handler for the strategy list: it logs a statistic event and finishes the activity.
 * When needBackToHome is set, it also starts MainTabActivity, limited to this app's package.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class StrategyListBackClickListener implements View.OnClickListener {
    final StrategyListActivity activity;

    StrategyListBackClickListener(StrategyListActivity p1) {
        activity = p1;
    }

    @Override
    public void onClick(View p1) {
        StatisticProcessor.addEvent(activity, "0111003");
        // finish only schedules closing, so the start call below still launches the main tab
        // screen.
        activity.finish();
        if (activity.needBackToHome) {
            final Intent intent = new Intent(activity.getApplicationContext(), MainTabActivity.class);
            intent.setPackage(activity.getPackageName());
            activity.startActivity(intent);
        }
    }
}
