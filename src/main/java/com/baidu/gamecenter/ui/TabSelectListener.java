package com.baidu.gamecenter.ui;

/**
 * Tab 被选中监听器
 * 
 * */
public interface TabSelectListener {
    /**
     * @param index
     *        item 在容器中的索引
     * @param fromTouch
     *        是否由点击触发
     */
    void onItemSelected(int index, boolean fromTouch);
}
