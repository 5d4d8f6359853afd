/*
 * Click handler that triggers the testing info activity's startInfoRefresh.
 */
package com.baidu.gamecenter;

import android.view.View;

class TestingInfoRefreshClickListener implements View.OnClickListener {
    final TestingInfoActivity activity;

    TestingInfoRefreshClickListener(TestingInfoActivity p1) {
        activity = p1;
    }

    @Override
    public void onClick(View p1) {
        activity.startInfoRefresh();
    }
}
