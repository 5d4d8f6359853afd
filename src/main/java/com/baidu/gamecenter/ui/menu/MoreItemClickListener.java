/*
 * Handles a click on the "more" item by passing the whole menu to the menu's item listener; with
 * no listener set, the click does nothing.
 */
package com.baidu.gamecenter.ui.menu;

import android.view.View;

class MoreItemClickListener implements View.OnClickListener {
    final IconMenuView menuView;

    MoreItemClickListener (IconMenuView menuView) {
        this.menuView = menuView;
    }
    @Override
    public void onClick(View view) {
        ItemListener cb = menuView.menuData.getItemListener();

        if (cb != null) {
            cb.onMenuSelected(menuView.menuData);
        }
    }
}
