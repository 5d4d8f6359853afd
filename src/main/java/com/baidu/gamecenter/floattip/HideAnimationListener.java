/*
 * Watches the tip's fade-out: it marks the tip as animating when the fade-out starts, and when it
 * ends it posts HideRunnable to the main-thread handler to hide the tip.
 */
package com.baidu.gamecenter.floattip;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class HideAnimationListener implements AnimationListener {
    final FloatTipView owner;

    HideAnimationListener(FloatTipView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation) {
        // Posting defers the visibility change until after this animation callback returns.
        owner.handler.post(new HideRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {
        // do nothing
    }

    @Override
    public void onAnimationStart(Animation paramAnimation) {
        owner.animating = true;
    }
}
