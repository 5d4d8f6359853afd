/*
 * While the popup is showing, catches the back (4), menu (82) and search (84) keys pressed on its
 * content, passes them to the owning Activity and dismisses the popup. Menu also opens the
 * activity's options menu first. It always returns false, so the view's own key handling still
 * runs.
 */
package com.baidu.gamecenter.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
    final com.baidu.gamecenter.ui.ActionPopupWindow popup;

    PopupKeyListener(com.baidu.gamecenter.ui.ActionPopupWindow actionPopupWindow) {
        this.popup = actionPopupWindow;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if(this.popup.isShowing() && (keyCode == 82 || keyCode == 4 || keyCode == 84)) {
            if(keyCode == 82) {
                ((Activity)this.popup.context).openOptionsMenu();
            }

            // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions are not forwarded but
            // still dismiss the popup. Since dismiss runs on the down event, the popup is no
            // longer showing when the matching up event arrives, so that up event is not forwarded
            // here.
            switch(event.getAction()) {
                case 0:
                    ((Activity)this.popup.context).onKeyDown(keyCode, event);
                    break;
                case 1:
                    ((Activity)this.popup.context).onKeyUp(keyCode, event);
            }

            this.popup.dismiss();
        }

        return false;
    }
}
