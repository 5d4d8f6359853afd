/*
 * Keeps every item in one list sorted by order and derives a cached list of the visible ones,
 * rebuilt only after onItemsChanged marks it stale. The add, remove and clear methods here set
 * that mark, as do most MenuItemData setters. Clicks and shortcut keys both end in
 * performItemAction, which tries the item's own action before the MenuItemListener. Shortcut
 * lookup reads the alpha or the numeric key of each item, depending on the qwerty flag.
 */
package com.baidu.gamecenter.ui.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The menu of the panel that BaseActivity opens on the menu key. The activity inflates its menu
 * XML into it; the panel shows its visible items in an IconMenuView, and a click on an item goes
 * to the item's own listener or intent, else to the MenuItemListener.
 */
public class MenuBuilder implements Menu {
    private final Context context;
    private final ArrayList<MenuItemData> items = new ArrayList<MenuItemData>();
    /**
     * Cache of the items whose isVisible is true, in the same order as items; it is valid only
     * while visibleItemsStale is false.
     */
    private final ArrayList<MenuItemData> visibleItems = new ArrayList<MenuItemData>();
    /**
     * Starts true so the first getVisibleItems call builds the cache.
     */
    private boolean visibleItemsStale = true;
    private boolean qwertyMode;
    private MenuItemListener menuItemListener;

    public MenuBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setMenuItemListener(MenuItemListener listener) {
        menuItemListener = listener;
    }

    /**
     * The listener told when "more" is chosen: the MenuItemListener when it also takes that call.
     */
    public ItemListener getItemListener() {
        // Returns null when the listener is unset or does not also implement ItemListener.
        return menuItemListener instanceof ItemListener ? (ItemListener) menuItemListener : null;
    }

    /**
     * Builds the panel content for this menu.
     *
     * @param menuType 0 for the icon panel, 1 when expanded
     */
    public View getMenuView(int menuType, ViewGroup parent) {
        IconMenuView view = new IconMenuView(context);
        view.onItemInvoked(this, menuType);
        return view;
    }

    public ArrayList<MenuItemData> getVisibleItems() {
        // The same list object is cleared and refilled on a rebuild, so a caller holding an
        // earlier result sees it change.
        if (visibleItemsStale) {
            visibleItems.clear();
            for (MenuItemData item : items) {
                if (item.isVisible()) {
                    visibleItems.add(item);
                }
            }
            visibleItemsStale = false;
        }
        return visibleItems;
    }

    void onItemsChanged() {
        visibleItemsStale = true;
    }

    /**
     * Runs a disabled item's nothing; else the item's own action, then the MenuItemListener.
     */
    public boolean performItemAction(MenuItem item, int flags) {
        MenuItemData itemData = (MenuItemData) item;
        // A null item, such as findItem's result for an unknown id, or a disabled one returns
        // false without running anything.
        if (itemData == null || !itemData.isEnabled()) {
            return false;
        }
        boolean invoked = itemData.invoke();
        // The MenuItemListener hears of the click only when neither the item's click listener nor
        // its intent handled it.
        if (!invoked && menuItemListener != null) {
            invoked = menuItemListener.onMenuItemClick(this, item);
        }
        return invoked;
    }

    boolean isQwertyMode() {
        return qwertyMode;
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
        qwertyMode = isQwerty;
    }

    private MenuItem addInternal(int group, int id, int categoryOrder, CharSequence title) {
        MenuItemData item = new MenuItemData(this, group, id, categoryOrder, title);
        int index = items.size();
        // Items stay sorted by their order; equal orders keep the order they were added in.
        while (index > 0 && items.get(index - 1).getOrder() > categoryOrder) {
            index--;
        }
        items.add(index, item);
        onItemsChanged();
        return item;
    }

    @Override
    public MenuItem add(CharSequence title) {
        return addInternal(0, 0, 0, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return addInternal(0, 0, 0, context.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return addInternal(groupId, itemId, order, title);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return addInternal(groupId, itemId, order, context.getString(titleRes));
    }

    // The panel shows one level only: sub menus are not kept.

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        // Every overload throws, so a menu holding a sub menu cannot be built here.
        throw new UnsupportedOperationException("sub menus are not supported");
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        throw new UnsupportedOperationException("sub menus are not supported");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        throw new UnsupportedOperationException("sub menus are not supported");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        throw new UnsupportedOperationException("sub menus are not supported");
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
            Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        // Adds no items and reports 0 added; outSpecificItems is left as given.
        return 0;
    }

    @Override
    public void removeItem(int id) {
        // Scans from the end and removes only the last item with that id: after two add(title)
        // calls, both id 0, removeItem(0) drops the later one. The cache is marked stale even when
        // nothing matched.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getItemId() == id) {
                items.remove(i);
                break;
            }
        }
        onItemsChanged();
    }

    @Override
    public void removeGroup(int groupId) {
        // Walking backwards keeps the indexes not yet visited valid as items are removed.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getGroupId() == groupId) {
                items.remove(i);
            }
        }
        onItemsChanged();
    }

    @Override
    public void clear() {
        items.clear();
        onItemsChanged();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        for (MenuItemData item : items) {
            if (item.getGroupId() == group) {
                item.setCheckable(checkable);
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (MenuItemData item : items) {
            if (item.getGroupId() == group) {
                // setVisible marks the visible cache stale, so the next getVisibleItems call adds
                // or drops these items.
                item.setVisible(visible);
            }
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (MenuItemData item : items) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        return !getVisibleItems().isEmpty();
    }

    @Override
    public MenuItem findItem(int id) {
        // Returns the first match in order; later items with the same id are never found here.
        for (MenuItemData item : items) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        // Indexes the full sorted list, hidden items included; an index outside 0..size()-1 throws
        // IndexOutOfBoundsException.
        return items.get(index);
    }

    @Override
    public void close() {
        // Closing only tells the MenuItemListener, passing false; with no listener it does
        // nothing.
        if (menuItemListener != null) {
            menuItemListener.onMenuStateChanged(this, false);
        }
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        MenuItemData item = findShortcut(keyCode, event);
        return item != null && performItemAction(item, flags);
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return findShortcut(keyCode, event) != null;
    }

    private MenuItemData findShortcut(int keyCode, KeyEvent event) {
        // Items with no shortcut hold the char 0, so a key event with no printable char returns
        // early instead of matching them.
        char key = Character.toLowerCase((char) event.getUnicodeChar());
        if (key == 0) {
            return null;
        }
        for (MenuItemData item : items) {
            // The first enabled item in order wins. Alpha shortcuts are stored lowercased, so in
            // qwerty mode one set as 'S' matches a key giving 's' or 'S'.
            if (item.isEnabled() && item.getShortcut() == key) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        // An unknown id gives null from findItem, which performItemAction turns into false.
        return performItemAction(findItem(id), flags);
    }
}
