/*
 * Retry action for TagActivity: it hides the title bar's retry view and, unless the activity is
 * finishing, marks the data as loaded, refreshes the pager and tab indicator, and shows the tab
 * container.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.ui.RetryAction;

class TagLoadCallback implements RetryAction {

    final TagActivity activity;
    
    TagLoadCallback(TagActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRetry() {
        activity.titleBar.hideRetry();
        if (!activity.isFinishing()) {
            // Must be set before the refreshes below, because TagPagerAdapter.getCount returns 0
            // while loaded is false.
            activity.loaded = true;
            activity.pagerAdapter.notifyDataSetChanged();
            activity.tabIndicator.notifyDataSetChanged();
            activity.findViewById(R.id.tab_container).setVisibility(View.VISIBLE);
        }
    }

}
