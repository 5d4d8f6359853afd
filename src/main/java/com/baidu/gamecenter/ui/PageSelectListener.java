package com.baidu.gamecenter.ui;

/**
 * Page Tab 被选中监听器
 * 
 */
public interface PageSelectListener {
    /**
     * Receives the index of the page tab that became selected.
     */
    void onPageSelected(int pageIndex);
}
