package com.baidu.gamecenter.ui.menu;

import android.graphics.drawable.Drawable;

/**
 * View for one menu entry. It is filled from MenuItemData by initialize, then updated through the
 * setters.
 */
public interface MenuItemView {

    /**
     * Initialize this item with its menu data.
     */
    void initialize(MenuItemData itemData, int menuType);

    /**
     * @param title The new text to set in the title field of this menu item view
     */
    void setTitle(CharSequence title);

    boolean isChecked();
    
    void setCheckable(boolean checkable);

    void setEnabled(boolean enabled);

    boolean isCheckable();

    /**
     * Display the shortcut character for this item.
     * 设置键盘的快捷键字符
     */
    void setShortcut(boolean showShortcut, char shortcutKey);

    /**
     * @param icon The drawable containing the image contents
     */
    void setIcon(Drawable icon);
}
