/*
 * Touch interceptor for ActionPopupWindow: a touch whose x lies beyond the popup's width dismisses
 * it and is consumed, for example x 300 on a 260-pixel popup. Every other touch returns false and
 * is handled normally.
 */
package com.baidu.gamecenter.ui;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final com.baidu.gamecenter.ui.ActionPopupWindow popup;

    PopupTouchListener(com.baidu.gamecenter.ui.ActionPopupWindow actionPopupWindow) {
        this.popup = actionPopupWindow;
    }

    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        if(event.getX() > (float)this.popup.getWidth()) {
            this.popup.dismiss();
            handled = true;
        }

        return handled;
    }
}
