/*
 * Click handler that asks the view pager tab activity to refresh its current fragment.
 */
package com.baidu.gamecenter;

import android.view.View;

class ViewPagerTabRefreshClickListener implements View.OnClickListener {
    final ViewPagerTabActivity activity;

    ViewPagerTabRefreshClickListener(ViewPagerTabActivity p1) {
        activity = p1;
    }

    @Override
    public void onClick(View p1) {
        activity.refreshCurrentFragment();
    }
}
