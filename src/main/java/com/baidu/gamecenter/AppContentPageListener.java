/*
 * Keeps the detail screen in step with the page the ViewPager settles on. For page 0, 1 or 2 it
 * highlights the matching tab, hands that page's scroll view to pullUpView so the pull-up gesture
 * follows the visible fragment, and records a statistics event. Any other index is only logged.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class AppContentPageListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{

    final AppContentActivity activity;

    AppContentPageListener(AppContentActivity appcontentactivity)
    {
        super();
        activity = appcontentactivity;
    }

    public void onPageSelected(int i)
    {
        if (i == 0)
        {
            activity.tabIndicator.setCurrentTab(0, false);
            // pages[i] is filled only once the adapter has instantiated that fragment, so it can
            // still be null here; the scroll child is then left unchanged.
            AppContentFragmentAppInfo appcontentfragmentappinfo1 = (AppContentFragmentAppInfo)activity.pagerAdapter.pages[0];
            if (appcontentfragmentappinfo1 != null)
                activity.pullUpView.setScrollChild(appcontentfragmentappinfo1.getScrollView(), 0);
            StatisticProcessor.addEvent(activity, "011105");
        } else
        if (i == 1)
        {
            activity.tabIndicator.setCurrentTab(1, false);
            AppContentFragmentComments appcontentfragmentcomments = (AppContentFragmentComments)activity.pagerAdapter.pages[1];
            if (appcontentfragmentcomments != null)
                activity.pullUpView.setScrollChild(appcontentfragmentcomments.getScrollView(), 1);
            StatisticProcessor.addEvent(activity, "011104");
        } else
        if (i == 2)
        {
            activity.tabIndicator.setCurrentTab(2, false);
            AppContentFragmentDiscuss appcontentfragmentdiscuss = (AppContentFragmentDiscuss)activity.pagerAdapter.pages[2];
            if (appcontentfragmentdiscuss != null)
                activity.pullUpView.setScrollChild(appcontentfragmentdiscuss.getScrollView(), 2);
            StatisticProcessor.addEvent(activity, "011143");
        } else
        {
            LogUtil.error("AppContentActivity", (new StringBuilder()).append("*** Oops, that's imposible, unknown pager : ").append(i).toString());
        }
        // Runs for every selection, including unknown indexes, so the bar always reflects the page
        // now current.
        activity.updateControlBar();
    }

    public void onPageScrollStateChanged(int i)
    {
    }

    public void onPageScrolled(int i, float f, int j)
    {
    }
}
