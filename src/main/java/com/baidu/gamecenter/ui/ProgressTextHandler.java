/*
 * On any message, writes the LoadingDialog's progress and max into its count view using the
 * dialog's progressFormat and makes the view visible. It is created in LoadingDialog.onCreate, so
 * it runs on that thread's Looper, and onCreate sets the format and view before any message is
 * posted.
 */
package com.baidu.gamecenter.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

class ProgressTextHandler extends Handler {
    final LoadingDialog dialog;

    ProgressTextHandler(LoadingDialog loadingDialog) {
        this.dialog = loadingDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int progress = this.dialog.getProgress();
        int max = this.dialog.getMax();
        String progressFormat = this.dialog.progressFormat;
        TextView textView = this.dialog.progressNumberView;
        // Fills the value from getProgress first, then getMax, and makes the count visible on
        // every message.
        String progressNumber = String.format(progressFormat, progress, max);
        textView.setText(progressNumber);
        this.dialog.progressNumberView.setVisibility(View.VISIBLE);
    }
}
