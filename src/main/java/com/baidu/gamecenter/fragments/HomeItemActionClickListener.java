/*
 * Click handler that opens a GameDetailPopup for the flipper's current item, with no popup when
 * there is none, and records a fixed statistic event on every click.
 */
package com.baidu.gamecenter.fragments;

import android.view.View;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.GameDetailPopup;

class HomeItemActionClickListener implements View.OnClickListener {
    final HomeTabFragment fragment;

    HomeItemActionClickListener(HomeTabFragment paramHomeTabFragment) {
        this.fragment = paramHomeTabFragment;
    }

    @Override
    public void onClick(View paramView) {
        AppInfo localAppInfo = this.fragment.flipper.getCurrentItem();
        if (localAppInfo != null)
            GameDetailPopup.getInstance(this.fragment.getActivity(), localAppInfo, this.fragment.statsHelper).show();
        StatisticProcessor.addEvent(this.fragment.getActivity(), "010206");
    }
}
