package com.baidu.gamecenter.ui.tabindicator;

/**
 * Told when the selected tab of a TabPageIndicator changes.
 */
public interface TabSelectListener {

    void onTabChanged(int position);
}
