/*
 * A developer-screen button handler: each click clears the app trace of the AppStatusManager
 * obtained for the application context rather than the activity.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.freqstatistic.AppStatusManager;

/**
 * Clears the app trace held by the shared AppStatusManager.
 */
class TestingInfoClearTraceClickListener implements View.OnClickListener {
    final TestingInfoActivity activity;

    TestingInfoClearTraceClickListener(TestingInfoActivity p1) {
        activity = p1;
    }

    @Override
    public void onClick(View p1) {
        AppStatusManager.getInstance(activity.getApplicationContext()).clearAppTrace();
    }
}
