package com.baidu.gamecenter.ui.menu;

/**
 * Runs the action of a menu item whose view was clicked.
 */
public interface MenuCallback {

    /**
     * @return true when the item's action ran
     */
    boolean invokeItem(MenuItemData item);
}
