/*
 * Closes the activity hosting a TitleBar when its close view is tapped. It acts only if the bar's
 * context is an Activity and the close view is currently visible; otherwise the tap does nothing.
 */
package com.baidu.gamecenter.ui;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    /**
     * 内部的TitleBar对象
     */
    final TitleBar bar;

    /**
     * 构造函数，引用TitleBar对象
     *
     * @param bar TitleBar对象
     */
    CloseClickListener(TitleBar bar) {
        this.bar = bar;
    }

    /**
     * 关闭当前activity
     */
    @Override
    public void onClick(View v) {
        if (bar.context instanceof Activity && bar.closeView.getVisibility() == View.VISIBLE) {
            ((Activity)bar.context).finish();
        }
    }
}
