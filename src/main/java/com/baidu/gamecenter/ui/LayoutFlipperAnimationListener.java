/*
 * Hides the flipper's decorBottom view once its animation ends; start and repeat events are
 * ignored.
 */
package com.baidu.gamecenter.ui;

import android.view.View;
import android.view.animation.Animation;

class LayoutFlipperAnimationListener implements Animation.AnimationListener {
    final LayoutFlipper flipper;
    
    LayoutFlipperAnimationListener(LayoutFlipper flipperObj) {
        flipper = flipperObj; 
    }
    
    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also takes the view out of layout, not just out of drawing.
        flipper.decorBottom.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
