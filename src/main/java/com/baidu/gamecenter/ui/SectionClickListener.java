/*
 * Opens a tab page for a section when its header is tapped, passing the section's icon URL and
 * title. It also logs a statistics event carrying the title.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

import com.baidu.gamecenter.ViewPagerTabActivity;
import com.baidu.gamecenter.data.CategoryGroup;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class SectionClickListener implements View.OnClickListener {
    final HomeCardAdapter adapter;
    final CategoryGroup section;

    SectionClickListener(HomeCardAdapter adapter, CategoryGroup section) {
        this.adapter = adapter;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        ViewPagerTabActivity.startTabPage(
                adapter.context, section.getIconUrl(), section.getTitle(), 13, "home");
        // Uses the application context, so logging does not hold the screen's context.
        StatisticProcessor.addEventValue(adapter.appContext, "010211", section.getTitle());
    }
}
