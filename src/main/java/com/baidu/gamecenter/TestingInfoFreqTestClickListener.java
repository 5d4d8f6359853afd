/*
 * Click handler on the testing info screen that opens FreqTestActivity from the freqstatistic
 * package, with the intent limited to this app's package name.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;

import com.baidu.freqstatistic.FreqTestActivity;

class TestingInfoFreqTestClickListener implements View.OnClickListener {
    final TestingInfoActivity activity;

    TestingInfoFreqTestClickListener(TestingInfoActivity p1) {
        activity = p1;
    }

    @Override
    public void onClick(View p1) {
        final Intent intent = new Intent(activity, FreqTestActivity.class);
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }
}
