/*
 * Task that hides the video controls: it hides the tip text, then attaches a fade-out animation to
 * the control panel and sets the panel to GONE.
 */
package com.baidu.gamecenter;

import android.view.View;
import android.view.animation.AnimationUtils;

class VideoPlayHideRunnable implements Runnable {
    final VideoPlayActivity activity;

    VideoPlayHideRunnable(VideoPlayActivity p1) {
        activity = p1;
    }

    @Override
    public void run() {
        activity.tipText.setVisibility(View.GONE);
        activity.tipText.clearAnimation();
        // Any running animation is cleared before the fade-out is attached.
        activity.controlPanel.clearAnimation();
        activity.controlPanel.setAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_out));
        activity.controlPanel.setVisibility(View.GONE);
    }
}
