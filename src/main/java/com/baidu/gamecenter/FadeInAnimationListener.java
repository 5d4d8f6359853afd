/*
 * When the watched animation ends, sets the activity's animationState to 0 and fades in the
 * more-action view and the favorite label. It also clears any animation on the like button and
 * icon.
 */
package com.baidu.gamecenter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class FadeInAnimationListener implements android.view.animation.Animation.AnimationListener {

    final DiscussItemDetailActivity activity;

    FadeInAnimationListener(DiscussItemDetailActivity discussitemdetailactivity) {
        super();
        activity = discussitemdetailactivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animationState = 0;
        // setAnimation only attaches the fade, which then plays as the view becomes visible and is
        // drawn.
        activity.moreAction.setAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
        activity.moreAction.setVisibility(View.VISIBLE);
        activity.favoriteLabel.setAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
        activity.favoriteLabel.setVisibility(View.VISIBLE);
        activity.likeButton.clearAnimation();
        activity.likeIcon.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
