package com.baidu.gamecenter.ui.menu;

import android.view.MenuItem;

/**
 * Host side of the menu panel: told when the menu opens or changes state, and when an item is
 * clicked.
 */
public interface MenuItemListener {

    void onMenuOpened(MenuBuilder menu);

    void onMenuStateChanged(MenuBuilder menu, boolean isMenuShowing);

    /**
     * @return true when the click was handled
     */
    boolean onMenuItemClick(MenuBuilder menu, MenuItem item);
}
