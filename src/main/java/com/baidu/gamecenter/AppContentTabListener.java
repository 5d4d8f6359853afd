/*
 * Moves viewPager to the tab index the user picked, so choosing a tab and swiping lead to the same
 * page.
 */
package com.baidu.gamecenter;

class AppContentTabListener
    implements com.baidu.gamecenter.ui.IndexChangeListener
{

    final AppContentActivity activity;

    AppContentTabListener(AppContentActivity appcontentactivity)
    {
        super();
        activity = appcontentactivity;
    }

    public void onIndexChanged(int i)
    {
        activity.viewPager.setCurrentItem(i);
    }
}
