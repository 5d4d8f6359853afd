/*
 * Animation that sets a view's layout height on each frame, either growing it from 0 to a target
 * height or shrinking it from that target to 0, and requests a new layout each time.
 */
package com.baidu.gamecenter.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {
    private View target;
    private int targetHeight;
    private boolean expanding;

    public ExpandAnimation(View t, int h, boolean e) {
        target = t;
        targetHeight = h;
        expanding = e;
    }

    @Override
    protected void
    applyTransformation(float interpolatedTime, Transformation t) {
        int newHeight;
        if (expanding) {
            // For example, with a target of 300, an expand at time 0.5 gives 150, and a collapse
            // at time 0.25 gives (int)(300 * 0.75) = 225.
            newHeight = (int)(targetHeight * interpolatedTime);
        } else {
            newHeight = (int)(targetHeight * (1f - interpolatedTime));
        }
        target.getLayoutParams().height = newHeight;
        target.requestLayout();
        // A GONE view takes no space, so it is made visible on the first frame. A collapse leaves
        // the view visible at height 0.
        if (target.getVisibility() == View.GONE) {
            target.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initialize(int w, int h, int parentWidth, int parentHeight) {
        super.initialize(w, h, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true tells the framework that this animation changes the view's bounds.
        return true;
    }

}
