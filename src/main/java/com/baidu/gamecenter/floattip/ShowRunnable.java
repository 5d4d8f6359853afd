/*
 * Second step of showing the tip, run after the hint's fade-in ends: it makes the icon visible and
 * plays its entrance animation.
 */
package com.baidu.gamecenter.floattip;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.baidu.gamecenter.R;

class ShowRunnable implements Runnable {
    final ShowAnimationListener owner;

    ShowRunnable(ShowAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // Skipped when the icon view doesn't exist.
        if (owner.owner.iconView != null) {
            owner.owner.iconView.setVisibility(View.VISIBLE);
            owner.owner.iconView.startAnimation(AnimationUtils.loadAnimation(owner.owner.appContext, R.anim.anim_float_icon_show));
        }
    }
}
