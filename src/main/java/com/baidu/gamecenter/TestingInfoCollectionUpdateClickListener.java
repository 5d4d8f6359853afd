/*
 * A developer-screen button handler: each click asks the CollectionUpdater for the application
 * context to start an update, and the activity is used only to reach that context.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.myapp.helper.CollectionUpdater;

/**
 * Starts an update run on the shared CollectionUpdater.
 */
class TestingInfoCollectionUpdateClickListener implements View.OnClickListener {
    final TestingInfoActivity activity;

    TestingInfoCollectionUpdateClickListener(TestingInfoActivity p1) {
        activity = p1;
    }

    @Override
    public void onClick(View p1) {
        CollectionUpdater.getInstance(activity.getApplicationContext()).startUpdate();
    }
}
