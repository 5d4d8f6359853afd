package com.baidu.gamecenter.ui.menu;

/**
 * Told when the "more" entry of a full menu panel is chosen; it gets the whole menu.
 */
public interface ItemListener {

    void onMenuSelected(MenuBuilder menu);
}
