/*
 * Holds one menu entry's state. Id, group and order are fixed at construction; the rest is set
 * through the MenuItem setters, most of which call changed so the owning MenuBuilder rebuilds its
 * visible list, then return this for chaining. MenuBuilder.performItemAction calls invoke, and
 * getView hands the panel a single reused IconMenuItemView.
 */
package com.baidu.gamecenter.ui.menu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;

/**
 * One entry of a MenuBuilder. It keeps what the menu XML or the code set, and builds the
 * IconMenuItemView that shows it in the panel.
 */
public final class MenuItemData implements MenuItem {
    private final MenuBuilder menu;
    private final int id;
    private final int group;
    private final int order;
    private CharSequence title;
    private CharSequence titleCondensed;
    private Drawable icon;
    /**
     * At most one of icon and iconRes is set by the setters; a resource is turned into a Drawable
     * on the first getIcon call and kept in icon.
     */
    private int iconRes;
    private Intent intent;
    private char shortcutNumeric;
    /**
     * Both shortcuts are the char 0 until set; the alpha one is kept lowercase.
     */
    private char shortcutAlpha;
    private boolean checkable;
    private boolean checked;
    private boolean visible = true;
    private boolean enabled = true;
    private MenuItem.OnMenuItemClickListener clickListener;
    private IconMenuItemView itemView;

    MenuItemData(MenuBuilder menu, int group, int id, int order, CharSequence title) {
        this.menu = menu;
        this.group = group;
        this.id = id;
        this.order = order;
        this.title = title;
    }

    /**
     * Runs the item's own click listener, else its intent. Returns false when neither acts.
     */
    boolean invoke() {
        // A listener returning false does not stop the chain: the intent, if any, is tried next.
        if (clickListener != null && clickListener.onMenuItemClick(this)) {
            return true;
        }
        if (intent != null) {
            try {
                menu.getContext().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * The view for this item in the icon panel; it is built once and filled again on each call.
     */
    View getView(int menuType, ViewGroup parent) {
        // Built once with the first parent's context; later calls reuse it and only initialize it
        // again with this item and menuType.
        if (itemView == null) {
            itemView = new IconMenuItemView(parent.getContext());
        }
        itemView.initialize(this, menuType);
        return itemView;
    }

    CharSequence getTitle(MenuItemView itemView) {
        return title;
    }

    boolean hasCondensedTitle() {
        return titleCondensed != null;
    }

    String getCondensedTitle() {
        return titleCondensed != null ? titleCondensed.toString() : null;
    }

    char getShortcut() {
        // In qwerty mode the alpha shortcut is used, else the numeric one;
        // MenuBuilder.findShortcut compares it with the lowercased key char.
        return menu.isQwertyMode() ? shortcutAlpha : shortcutNumeric;
    }

    /**
     * Marks the owning menu's visible list stale; returning this lets setter calls chain.
     */
    private MenuItem changed() {
        menu.onItemsChanged();
        return this;
    }

    @Override
    public int getItemId() {
        return id;
    }

    @Override
    public int getGroupId() {
        return group;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        this.title = title;
        // Passes the new title to the view already built, if any.
        if (itemView != null) {
            itemView.setTitle(title);
        }
        return changed();
    }

    @Override
    public MenuItem setTitle(int title) {
        return setTitle(menu.getContext().getString(title));
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        titleCondensed = title;
        return changed();
    }

    @Override
    public CharSequence getTitleCondensed() {
        // With no condensed title set, the full title stands in.
        return titleCondensed != null ? titleCondensed : title;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        this.icon = icon;
        // Clearing the resource keeps getIcon from replacing this drawable.
        iconRes = 0;
        return changed();
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        // Dropping the old drawable makes getIcon load the new resource.
        this.icon = null;
        this.iconRes = iconRes;
        return changed();
    }

    @Override
    public Drawable getIcon() {
        // An iconRes of 0 means no resource, so with neither set this returns null.
        if (icon == null && iconRes != 0) {
            icon = menu.getContext().getResources().getDrawable(iconRes);
        }
        return icon;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        // Unlike most setters, this does not mark the menu's visible list stale.
        this.intent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        shortcutNumeric = numericChar;
        // Lowercased to match findShortcut, which lowercases the key char before comparing.
        shortcutAlpha = Character.toLowerCase(alphaChar);
        return changed();
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        shortcutNumeric = numericChar;
        return changed();
    }

    @Override
    public char getNumericShortcut() {
        return shortcutNumeric;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        shortcutAlpha = Character.toLowerCase(alphaChar);
        return changed();
    }

    @Override
    public char getAlphabeticShortcut() {
        return shortcutAlpha;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return changed();
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        // Only this item's flag changes; others in its group keep theirs, whatever
        // setGroupCheckable's exclusive argument was.
        this.checked = checked;
        return changed();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        // The next MenuBuilder.getVisibleItems call adds or drops this item, because changed marks
        // the list stale.
        this.visible = visible;
        return changed();
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        // A disabled item is skipped by MenuBuilder.performItemAction and by shortcut lookup.
        this.enabled = enabled;
        return changed();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean hasSubMenu() {
        // Always false, matching MenuBuilder, whose addSubMenu overloads throw.
        return false;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        // Checked first by invoke, ahead of the intent; setting it does not mark the visible list
        // stale.
        clickListener = listener;
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    // The icon panel has no action bar: the action-view members keep nothing.

    @Override
    public void setShowAsAction(int actionEnum) {
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        return this;
    }

    @Override
    public MenuItem setActionView(int resId) {
        return this;
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        return this;
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public boolean expandActionView() {
        // Returns false, as no action view is ever expanded.
        return false;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {
        return this;
    }
}
