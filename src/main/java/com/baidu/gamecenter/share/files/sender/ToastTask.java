/*
 * Shows a long toast with the given message on ActivityShareFilesShareToReceiver; the duration 1
 * equals Toast.LENGTH_LONG.
 */
package com.baidu.gamecenter.share.files.sender;

import android.widget.Toast;

class ToastTask implements Runnable {
    final ActivityShareFilesShareToReceiver receiver;
    final String message;

    ToastTask(ActivityShareFilesShareToReceiver receiver, String message) {
        this.receiver = receiver;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.receiver, message, 1).show();
    }
}
