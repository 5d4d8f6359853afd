/*
 * Runnable posted after a silent finish sweep; it shows the common_downloaddefeated string as a
 * short toast using the manager's context.
 */
package com.baidu.gamecenter.myapp;

import android.widget.Toast;

import com.baidu.gamecenter.R;

class ToastTask implements Runnable {
    final DownloadFinishTask parent;

    ToastTask(DownloadFinishTask parent) {
        this.parent = parent;
    }

    public void run() {
        String text = parent.manager.mContext
                .getString(R.string.common_downloaddefeated);
        Toast.makeText(parent.manager.mContext, text, Toast.LENGTH_SHORT).show();
    }
}
