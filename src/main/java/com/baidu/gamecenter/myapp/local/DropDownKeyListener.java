/*
 * Key listener on the sort popup's list. Menu, Back and Search keys close the popup and are passed
 * on to the host Activity, so that Activity still receives them.
 */
package com.baidu.gamecenter.myapp.local;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

class DropDownKeyListener implements View.OnKeyListener {
    final SortTypeSelectionView owner;

    DropDownKeyListener(SortTypeSelectionView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key codes 82, 4 and 84 are KeyEvent.KEYCODE_MENU, KEYCODE_BACK and KEYCODE_SEARCH; any
        // other key, or a closed popup, is left to the list.
        if ((!this.owner.popup.isShowing()) || ((keyCode != 82) && (keyCode != 4) && (keyCode != 84))) {
            return false;
        }
        this.owner.popup.dismiss();
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // The owner's context must be an Activity, or this cast throws ClassCastException.
                Activity mContainerActivity = (Activity) this.owner.context;
                mContainerActivity.onKeyDown(keyCode, event);
                break;
            case KeyEvent.ACTION_UP:
                mContainerActivity = (Activity) this.owner.context;
                mContainerActivity.onKeyUp(keyCode, event);
            // ACTION_UP falls through to here, which only breaks.
            default:
                break;
        }
        // Returns false even after forwarding, so the list may still handle the key.
        return false;
    }
}
