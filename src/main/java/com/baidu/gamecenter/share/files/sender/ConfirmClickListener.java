package com.baidu.gamecenter.share.files.sender;

import android.app.Activity;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ActivityShareFileSenderConfirmDialog dialog;

    ConfirmClickListener(ActivityShareFileSenderConfirmDialog dialog) {
        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The result is set before finish so the calling activity receives RESULT_OK.
        dialog.setResult(Activity.RESULT_OK);
        dialog.finish();
    }
}
