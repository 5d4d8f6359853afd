/*
 * Forwards a dialog button click to a DialogInterface.OnClickListener together with the button
 * constant it was built with, then dismisses the dialog.
 */
package com.baidu.gamecenter.ui;

import android.content.DialogInterface;
import android.view.View;

class DialogButtonClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    private DialogInterface dialogInterface;
    private android.content.DialogInterface.OnClickListener listener;
    private int which;

    public DialogButtonClickListener(CustomDialog dialog,
            android.content.DialogInterface.OnClickListener listener,
            DialogInterface dialogInterface, int which) {
        this.dialog = dialog;
        this.listener = listener;
        this.dialogInterface = dialogInterface;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        // The listener runs first, while the dialog is still showing. It must be non-null;
        // CustomDialog builds this class only when a listener was given.
        listener.onClick(dialogInterface, which);
        dialog.dismiss();
    }

}
