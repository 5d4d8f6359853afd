/*
 * Click handler that dismisses the CustomDialog it was built with whenever the view it is attached
 * to is tapped.
 */
package com.baidu.sdk.booster;

import android.view.View;

import com.baidu.sdk.booster.ui.CustomDialog;

class DismissClickListener implements View.OnClickListener {
    final InspectAndOptimizeManager manager;
    final CustomDialog dialog;

    DismissClickListener(InspectAndOptimizeManager manager, CustomDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
