/*
 * Reports a tap on one sub-tab to the SubTabWidget's selectListener. It passes the index fixed at
 * construction, plus true to mark the selection as touch-driven.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

class SubTabClickListener implements View.OnClickListener {
    /**
     * 封装起来的SubTabWidget对象
     */
    final SubTabWidget widget;

    /**
     * Tab索引的整数值
     */
    private final int index;

    /**
     * 构造函数，初始化内部数据
     *
     * @param widget 所属的widget对象
     * @param index Tab的索引值
     */
    SubTabClickListener(SubTabWidget widget, int index) {
        this.widget = widget;
        this.index = index;
    }

    /**
     * 选中Tab的实现，使用之前存储的widget对象进行
     */
    @Override
    public void onClick(View v) {
    	widget.selectListener.onItemSelected(index, true);
    }
}
