package com.baidu.gamecenter.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the shimmer strip of a ColorfulProgressBar while its sweep runs and hides it when the
 * sweep ends.
 */
class ProgressAnimationListener implements Animation.AnimationListener {
    final ColorfulProgressBar bar;

    ProgressAnimationListener(ColorfulProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        bar.shimmerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        bar.shimmerView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
