/*
 * When the watched animation ends, sets the activity's animationState to 3 and clears the
 * animations left on the sticky bar and its icon.
 */
package com.baidu.gamecenter;

import android.view.animation.Animation;

class FadeOutAnimationListener implements android.view.animation.Animation.AnimationListener {

    final DiscussItemDetailActivity activity;

    FadeOutAnimationListener(DiscussItemDetailActivity discussitemdetailactivity) {
        super();
        activity = discussitemdetailactivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animationState = 3;
        activity.stickyBar.clearAnimation();
        activity.stickyIcon.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
