/*
 * Gives touched views pressed feedback through alpha animations: a press fades the view and holds
 * that state, and a release or cancel plays the reverse. Returning false leaves the touch
 * unconsumed, so clicks on the same view still fire.
 */
package com.baidu.gamecenter;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class ButtonTouchListener implements android.view.View.OnTouchListener {

    final DiscussItemDetailActivity activity;

    ButtonTouchListener(DiscussItemDetailActivity discussitemdetailactivity) {
        super();
        activity = discussitemdetailactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getActionMasked()) {
        default:
            break;

        case MotionEvent.ACTION_DOWN:
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.change_alpha_200_100);
            // Fill-after keeps the faded alpha after the animation ends, for as long as the finger
            // stays down.
            animation.setFillAfter(true);
            view.startAnimation(animation);
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            view.clearAnimation();
            Animation alpha=AnimationUtils.loadAnimation(activity, R.anim.change_alpha_100_255);
            alpha.setFillAfter(false);
            view.startAnimation(alpha);
        }
        break;
        }
        return false;
    }
}
