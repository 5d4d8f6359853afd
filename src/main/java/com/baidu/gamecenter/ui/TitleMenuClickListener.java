/*
 * Opens the TitleBar's menu on a tap, then marks it open by setting menuOpened after showMenu
 * returns.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

class TitleMenuClickListener implements View.OnClickListener {
    /**
     * 内部的TitleBar对象
     */
    final TitleBar bar;

    /**
     * 构造函数，引用TitleBar对象
     *
     * @param bar TitleBar对象
     */
    TitleMenuClickListener(TitleBar bar) {
        this.bar = bar;
    }

    /**
     * 处理系统菜单项目
     *
     */
    @Override
    public void onClick(View v) {
        bar.showMenu();
        bar.menuOpened = true;
    }
}
