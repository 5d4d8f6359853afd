package com.baidu.gamecenter.ui;

/**
 * Tab选中项索引突变的事件监听类。
 * 
 */
public interface IndexChangeListener {
    /**
     * @param index
     *        item 在容器中的索引
     */
    void onIndexChanged(int index);
}
