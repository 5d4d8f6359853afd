/*
 * Opens the adapter's popup for an item on long press, anchored to the view captured at
 * construction rather than the view passed to the callback.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;

class ItemLongClickListener implements View.OnLongClickListener {

    final AppGridAdapter owner;
    final View view;
    final AppItem item;

    ItemLongClickListener(AppGridAdapter owner, View view, AppItem item) {
        this.owner = owner;
        this.view = view;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        // show the item's popup
        owner.showPopup(this.view, item);
        // Returning false reports the long press as not consumed.
        return false;
    }
}
