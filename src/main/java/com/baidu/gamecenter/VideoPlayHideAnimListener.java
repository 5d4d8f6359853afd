/*
 * Animation listener that hides the tip text and clears its animation once an animation ends.
 * Start and repeat events are ignored.
 */
package com.baidu.gamecenter;

import android.view.View;
import android.view.animation.Animation;

class VideoPlayHideAnimListener implements Animation.AnimationListener {
    final VideoPlayActivity activity;

    VideoPlayHideAnimListener(VideoPlayActivity p1) {
        activity = p1;
    }

    @Override
    public void onAnimationEnd(Animation p1) {
        activity.tipText.setVisibility(View.GONE);
        activity.tipText.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation p1) {
    }

    @Override
    public void onAnimationStart(Animation p1) {
    }
}
