/*
 * Button handler that cancels the GiftManager's pending dialog if one is open, forgets it, and
 * records a statistics event.
 */
package com.baidu.gamecenter.discussArea;

import android.content.DialogInterface;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final GiftManager owner;

    CancelDialogListener(GiftManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.pendingDialog != null) {
            owner.pendingDialog.cancel();
        }
        // The field is cleared even when it is already null, so the manager never keeps a
        // cancelled dialog.
        owner.pendingDialog = null;
        StatisticProcessor.addEvent(owner.context, "011724");
    }
}
