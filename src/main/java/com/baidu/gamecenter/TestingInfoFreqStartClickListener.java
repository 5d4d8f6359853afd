/*
 * A developer-screen button handler: each click starts the frequency service through the
 * BackgroundServiceManager for the application context, and the activity serves only to supply
 * that context.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.util.BackgroundServiceManager;

/**
 * Starts the background frequency service through the shared BackgroundServiceManager.
 */
class TestingInfoFreqStartClickListener implements View.OnClickListener {
    final TestingInfoActivity activity;

    TestingInfoFreqStartClickListener(TestingInfoActivity p1) {
        activity = p1;
    }

    @Override
    public void onClick(View p1) {
        BackgroundServiceManager.getInstance(activity.getApplicationContext()).startFreqService();
    }
}
