/*
 * Animation listener that, when its animation ends, sets the activity's clickMask to GONE and sets
 * it enabled; start and repeat do nothing.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;
import android.view.animation.Animation;

class TagHideAnimationListener implements Animation.AnimationListener {

    final TagActivity activity;
    
    TagHideAnimationListener(TagActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.clickMask.setVisibility(View.GONE);
        activity.clickMask.setEnabled(true);
    }

}
