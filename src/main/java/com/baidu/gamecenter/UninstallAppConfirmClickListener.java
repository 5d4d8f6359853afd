/*
 * Click handler that scrolls the uninstall app list back to the top and then hides the
 * scroll-to-top guide through GuideManager.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.guide.GuideManager;

class UninstallAppConfirmClickListener implements View.OnClickListener {
    final UninstallAppActivity activity;

    UninstallAppConfirmClickListener(UninstallAppActivity p1) {
        activity = p1;
    }

    @Override
    public void onClick(View p1) {
        activity.scrollListToTop();
        GuideManager.hideScrollTop();
    }
}
