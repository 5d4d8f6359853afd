package com.baidu.gamecenter.ui;

import android.view.View;

class ButtonClickForwarder implements View.OnClickListener {

    final BtnDefaultDownload button;

    ButtonClickForwarder(BtnDefaultDownload button) {
        this.button = button;
    }

    /**
     * The external listener runs first. The binder is called only when the button has an app, and
     * it gets the button's position.
     */
    public void onClick(View v) {
        if (button.clickListener != null) {
            button.clickListener.onClick(v);
        }
        // 转发消息
        if (button.viewBinder != null && button.appInfo != null) {
            button.viewBinder.onItemClick(v, button.position);
        }
    }
}
