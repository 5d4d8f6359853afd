/*
 * Watches the hint's fade-in and, when it ends, posts ShowRunnable to the tip's main-thread
 * handler, so the icon appears only after the hint has faded in.
 */
package com.baidu.gamecenter.floattip;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class ShowAnimationListener implements AnimationListener {
    final FloatTipView owner;

    ShowAnimationListener(FloatTipView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.handler.post(new ShowRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
