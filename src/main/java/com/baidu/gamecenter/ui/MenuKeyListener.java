/*
 * Key handler on the menu popup's content view. While the popup is showing, it passes menu, back
 * and search keys on to the hosting Activity's onKeyDown or onKeyUp, and opens the options menu
 * for the menu key. It then dismisses the popup.
 */
package com.baidu.gamecenter.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {
    final MenuPopupWindow popup;

    MenuKeyListener(MenuPopupWindow me) {
        popup = me;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (!popup.isShowing()) {
            // Once the popup is hidden, nothing is forwarded; this includes the up event that
            // follows a down event which already dismissed it.
            return false;
        }

        // check key code
        if (keyCode != KeyEvent.KEYCODE_MENU && //
                keyCode != KeyEvent.KEYCODE_BACK && //
                keyCode != KeyEvent.KEYCODE_SEARCH) {
            return false;
        }
        // This check runs for every matching event, so openOptionsMenu can be called for both the
        // down and the up event.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            ((Activity) popup.context).openOptionsMenu();
        }

        // forward the event to the activity
        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN:
            ((Activity) popup.context).onKeyDown(keyCode, event);
            break;
        case KeyEvent.ACTION_UP:
            ((Activity) popup.context).onKeyUp(keyCode, event);
            break;
        }
        popup.dismiss();
        // The event is never consumed here, so it goes on to normal handling after being
        // forwarded.
        return false;
    }
}
