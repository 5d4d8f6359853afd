package com.baidu.gamecenter.ui.tabindicator;

/**
 * Page events of the ViewPager under a TabPageIndicator.
 */
public interface TabChangeListener {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);

    /**
     * @param position the tab now selected
     * @param previousPosition the tab selected before
     * @param byUser true when a tap on the tab strip made the change
     */
    void onTabSelected(int position, int previousPosition, boolean byUser);
}
