/*
 * Shows the given message as a short Toast, using the owning UpdateManager's context, when run.
 */
package com.baidu.gamecenter.util;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final UpdateManager owner;
    final String message;

    ToastRunnable(UpdateManager updateManager,String str) {
        this.owner = updateManager;
        this.message = str;
    }


    @Override
    public void run() {
        Toast.makeText(this.owner.context, this.message, 0).show();
    }
}
