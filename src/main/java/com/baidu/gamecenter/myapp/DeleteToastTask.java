/*
 * Runnable posted by FileDeleteTask after a successful delete; only when that task asked for a
 * toast, it shows a short message built from pausedandfilelowspace.
 */
package com.baidu.gamecenter.myapp;

import android.widget.Toast;

import com.baidu.gamecenter.R;

class DeleteToastTask implements Runnable {
    final FileDeleteTask parent;

    DeleteToastTask(FileDeleteTask parent) {
        this.parent = parent;
    }

    public void run() {
        if (parent.showToast) {
            // The resource string is used as a format pattern whose first placeholder receives the
            // app name.
            String msg = String.format(parent.manager.mContext
                    .getString(R.string.pausedandfilelowspace),
                    parent.app.getAppName(parent.manager.mContext));
            Toast.makeText(parent.manager.mContext, msg, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
