/*
 * Close button handler that simply finishes the uninstall app screen.
 */
package com.baidu.gamecenter;

import android.view.View;

class UninstallAppCloseClickListener implements View.OnClickListener {
    final UninstallAppActivity activity;

    UninstallAppCloseClickListener(UninstallAppActivity p1) {
        activity = p1;
    }

    @Override
    public void onClick(View p1) {
        activity.finish();
    }
}
