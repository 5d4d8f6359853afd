/*
 * Adapts a DialogInterface.OnClickListener to a view click. It passes the stored dialog interface
 * and button constant to the listener, then dismisses the dialog, so the listener runs while the
 * dialog is still showing.
 */
package com.baidu.sdk.booster.ui;

import android.content.DialogInterface;
import android.view.View;

class DialogButtonListener implements View.OnClickListener {
    final CustomDialog dialog;
    private DialogInterface dialogInterface;
    private int which;
    private DialogInterface.OnClickListener listener;

    public DialogButtonListener(CustomDialog dialog, DialogInterface.OnClickListener listener,
                    DialogInterface dialogInterface, int which) {
        this.dialog = dialog;
        this.listener = listener;
        this.dialogInterface = dialogInterface;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(dialogInterface, which);
        dialog.dismiss();
    }

}
