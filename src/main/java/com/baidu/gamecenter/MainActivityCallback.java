/*
 * Retry handler: hides the title bar's retry control, then shows the fragment again unless the
 * activity is finishing.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.ui.RetryAction;

class MainActivityCallback implements RetryAction {
    final MainActivity activity;

    MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.titleBar.hideRetry();
        if (!activity.isFinishing()) {
            activity.showSingleFragment();
        }
    }

}
