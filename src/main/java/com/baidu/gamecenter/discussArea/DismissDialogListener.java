/*
 * Button handler that only forgets the GiftManager's gift detail dialog reference. It does not
 * cancel the dialog itself.
 */
package com.baidu.gamecenter.discussArea;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final GiftManager owner;

    DismissDialogListener(GiftManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.giftDetailDialog = null;
    }
}
