package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;

/**
 * Back button for the tab screen.
 */
class ViewPagerTabBackClickListener implements View.OnClickListener {
    final ViewPagerTabActivity activity;

    ViewPagerTabBackClickListener(ViewPagerTabActivity p1) {
        activity = p1;
    }

    @Override
    public void onClick(View p1) {
        // For view type 3, the main tab screen is opened before this one closes.
        if (activity.tabInfo.getViewType() == 3) {
            final Intent mainTabIntent = new Intent(activity, MainTabActivity.class);
            mainTabIntent.setPackage(activity.getPackageName());
            activity.startActivity(mainTabIntent);
        }
        activity.finish();
    }
}
