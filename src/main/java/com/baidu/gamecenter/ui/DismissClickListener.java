/*
 * Click handler for a button without a listener: cancelling fires the dialog's cancel listener and
 * then dismisses it.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CustomDialog dialog;

    DismissClickListener(CustomDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }

}
