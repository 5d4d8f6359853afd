/*
 * Click handler on the testing info screen that sends a freq-stop command through the
 * BackgroundServiceManager instance built from the application context.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.util.BackgroundServiceManager;

class TestingInfoFreqStopClickListener implements View.OnClickListener {
    final TestingInfoActivity activity;

    TestingInfoFreqStopClickListener(TestingInfoActivity p1) {
        activity = p1;
    }

    @Override
    public void onClick(View p1) {
        BackgroundServiceManager.getInstance(activity.getApplicationContext()).sendFreqStop();
    }
}
