/*
 * When the animation ends, hides generalDispView and clears the activity's reference to it; the
 * start and repeat callbacks do nothing.
 */
package com.baidu.gamecenter;

import android.view.View;
import android.view.animation.Animation;

class TabAnimationListener implements Animation.AnimationListener {
    final MainTabActivity activity;

    TabAnimationListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.generalDispView.setVisibility(View.GONE);
        activity.generalDispView = null;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
