package com.baidu.gamecenter.ui;

import android.view.View;

class ButtonClickForwarder implements View.OnClickListener {

    final BtnDefaultDownload button;

    ButtonClickForwarder(BtnDefaultDownload button) {
        this.button = button;
    }

    /**
     * The external listener runs first. The status listener is called only when the button has an
     * app, and it gets the button's state.
     */
    public void onClick(View v) {
        if (button.clickListener != null) {
            button.clickListener.onClick(v);
        }
        // 转发消息
        if (button.statusListener != null && button.appInfo != null) {
            button.statusListener.onStatusChanged(v, button.state);
        }
    }
}
