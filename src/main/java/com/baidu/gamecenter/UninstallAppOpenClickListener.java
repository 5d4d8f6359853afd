/*
 * Click handler that passes the activity's current app list, together with the activity, to
 * AppUtils.handlePushBatch.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.util.AppUtils;

class UninstallAppOpenClickListener implements View.OnClickListener {
    final UninstallAppActivity activity;

    UninstallAppOpenClickListener(UninstallAppActivity p1) {
        activity = p1;
    }

    @Override
    public void onClick(View p1) {
        AppUtils.handlePushBatch(activity, activity.appList);
    }
}
