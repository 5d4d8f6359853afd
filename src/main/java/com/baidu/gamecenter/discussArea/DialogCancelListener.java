/*
 * Clears the GiftManager's pending dialog reference when the dialog it is attached to gets
 * cancelled, so no cancelled dialog is kept.
 */
package com.baidu.gamecenter.discussArea;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final GiftManager owner;

    DialogCancelListener(GiftManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog2) {
        owner.pendingDialog = null;
    }
}
