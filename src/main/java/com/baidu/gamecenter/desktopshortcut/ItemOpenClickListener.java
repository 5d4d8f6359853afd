/*
 * On click, pauses the item's download through the AppManager singleton obtained from the
 * adapter's context, passing true as the second argument.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;

class ItemOpenClickListener implements View.OnClickListener {

    final AppGridAdapter owner;
    final AppItem item;

    ItemOpenClickListener(AppGridAdapter owner, AppItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {

        AppManager.getInstance(owner.context).pauseDownload(item, true);
    }
}
