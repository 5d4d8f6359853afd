/*
 * Gives a touched view a pressed look: a scale animation starts on touch down, and a reverting one
 * starts on up or cancel.
 */
package com.baidu.gamecenter.discussArea;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.gamecenter.R;

class PressAnimationTouchListener implements View.OnTouchListener {
    final ActivityGiftDetail activity;

    PressAnimationTouchListener(ActivityGiftDetail activityGiftDetail) {
        this.activity = activityGiftDetail;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            // 0 is ACTION_DOWN. setFillAfter(true) keeps the view scaled after the animation ends,
            // until release.
            case 0:
                Animation loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.scaling_0);
                loadAnimation.setFillAfter(true);
                view.startAnimation(loadAnimation);
                break;
            // 1 is ACTION_UP and 3 is ACTION_CANCEL. Other actions, such as moves, change nothing.
            case 1:
            case 3:
                view.clearAnimation();
                Animation loadAnimation2 = AnimationUtils.loadAnimation(this.activity, R.anim.scaling_revert_0);
                loadAnimation2.setFillAfter(false);
                view.startAnimation(loadAnimation2);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
