/*
 * When an app check finishes, whatever its outcome, posts a ManagementRefreshTask to the UI thread
 * so the management screen reloads its counts.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.myapp.CheckListener;

class ManagementAppCallback implements CheckListener {

    final ManagementActivity activity;

    ManagementAppCallback(ManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(boolean success) {
        activity.runOnUiThread(new ManagementRefreshTask(this));
    }
}
