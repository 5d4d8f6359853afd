/*
 * Handles a button press on a confirmation dialog: it dismisses the dialog, deletes the captured
 * item through the adapter's app manager, then asks the adapter's callback, when one is set, to
 * refresh.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.DialogInterface;

import com.baidu.gamecenter.myapp.AppItem;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    final AppGridAdapter owner;
    final AppItem item;

    ConfirmDialogClickListener(AppGridAdapter owner, AppItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        owner.appManager.deleteItem(item, true);

        // notify the adapter's callback
        if (owner.callback != null) {
            owner.callback.refresh();
        }
    }
}
