/*
 * Negative-button handler for the clear-history dialog. It takes no action of its own, so
 * cancelling leaves the records, the files and the list untouched.
 */
package com.baidu.gamecenter.share.files.history;

import android.content.DialogInterface;

class CancelClearClickListener implements DialogInterface.OnClickListener {
    final ShowClearDialogClickListener parentListener;
    
    CancelClearClickListener(ShowClearDialogClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        return ;
    }
}
