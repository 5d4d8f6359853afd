/*
 * Touch interceptor for MenuPopupWindow that dismisses the popup and consumes the touch when the
 * touch's x lies beyond the popup's width.
 */
package com.baidu.gamecenter.ui;

import android.view.MotionEvent;
import android.view.View;

class MenuTouchOutsideListener implements View.OnTouchListener {
    final MenuPopupWindow popup;

    MenuTouchOutsideListener(MenuPopupWindow me) {
        popup = me;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Only x is checked. For example, with a width of 260, a touch at x 300 dismisses the
        // popup, while other touches return false and go on to normal handling.
        if (e.getX() > popup.getWidth()) {
            popup.dismiss();
            return true;
        }
        return false;
    }
}
