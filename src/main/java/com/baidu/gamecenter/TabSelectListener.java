/*
 * Reports each tab selection with its index and the name at that index in tabNames, so the index
 * must be in range.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.statistic.StatisticReporter;
import com.baidu.gamecenter.ui.IntValueCallback;

class TabSelectListener implements IntValueCallback {
    final MainTabActivity activity;

    TabSelectListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(int newValue) {
        StatisticReporter.getInstance(activity.getApplicationContext()).
            reportTabSelected(newValue, activity.tabNames[newValue]);
    }

}
