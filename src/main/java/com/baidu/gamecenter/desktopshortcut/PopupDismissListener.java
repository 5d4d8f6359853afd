/*
 * Receives the dismissal of a popup window for the adapter it holds, and performs no work on it.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final AppGridAdapter owner;

    PopupDismissListener(AppGridAdapter appGridAdapter) {
        owner = appGridAdapter;
    }

    @Override
    public void onDismiss() {
    }
}
