/*
 * Dialog button handler that cancels the owner's action menu and clears the owner's reference to
 * it, reaching the owner through the OptionsClickListener it holds.
 */
package com.baidu.gamecenter.share.files.history;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final OptionsClickListener holder;

    CancelDialogClickListener(OptionsClickListener holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.owner.actionMenu.cancel();
        holder.owner.actionMenu = null;
    }
}
