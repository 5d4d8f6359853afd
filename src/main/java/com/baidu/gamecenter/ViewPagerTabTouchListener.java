/*
 * Child state listener that, on any state change, asks the view pager to stop intercepting touch
 * events so the child keeps receiving them.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.ui.OnChildStateListener;

class ViewPagerTabTouchListener implements OnChildStateListener {
    final ViewPagerTabActivity activity;

    ViewPagerTabTouchListener(ViewPagerTabActivity p1) {
        activity = p1;
    }

    @Override
    public void onChildStateChanged(View p1, int p2) {
        activity.viewPager.requestDisallowInterceptTouchEvent(true);
    }
}
