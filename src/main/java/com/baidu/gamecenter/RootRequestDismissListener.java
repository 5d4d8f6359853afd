/*
 * Calls finish on RootRequestDialog whenever the dialog this listener is attached to is dismissed.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;

class RootRequestDismissListener implements DialogInterface.OnDismissListener {
    RootRequestDismissListener(RootRequestDialog rootRequestDialog) {
        this.dialog = rootRequestDialog;
    }

    final RootRequestDialog dialog;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialog.finish();
    }
}
