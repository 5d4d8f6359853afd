/*
 * Runs at the midpoint of a row flip. If the row still shows the same app, compared by the keys of
 * the tagged app and the animator's app, it swaps the progress and action containers and starts
 * the closing rotation. If the row now shows another app, it stops: it re-enables the containers
 * and clears the loading flag for the animator's app.
 */
package com.baidu.gamecenter.myapp.local;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.floattip.Rotate3dAnimation;
import com.baidu.gamecenter.myapp.AppItem;

/**
 * ToggleAnimation runnable
 */
class ToggleAnimationRunnable implements Runnable {

    final FlipAnimationListener owner;

    ToggleAnimationRunnable(FlipAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // the view now shows another app
        if (!TextUtils.equals(((AppItem) owner.animator.view.getTag(R.id.action_app)).getKey(), owner.animator.app
                .getKey())) {
            owner.animator.holder.menuContainer.setEnabled(true);
            owner.animator.holder.actionContainer.setEnabled(true);
            owner.animator.adapter.loadingStates.put(owner.animator.app.getPackageName(), false);
            return;
        }
        // Whichever container is showing is hidden and the other is shown.
        if (owner.animator.holder.progressContainer.getVisibility() == View.VISIBLE) {
            owner.animator.holder.progressContainer.setVisibility(View.GONE);
            owner.animator.holder.actionContainer.setVisibility(View.VISIBLE);
        } else {
            owner.animator.holder.progressContainer.setVisibility(View.VISIBLE);
            owner.animator.holder.actionContainer.setVisibility(View.GONE);
        }
        // Starts from the negated end angle, so the new face turns in from the mirror side. For
        // example, a first half from 0 to 90 is followed by -90 to 0.
        Rotate3dAnimation rotate = new Rotate3dAnimation(-owner.toDegrees, owner.fromDegrees, owner.centerX, owner.centerY,
                 owner.animator.depth, false);
        rotate.setDuration(owner.animator.duration);
        // Keeps the final rotation after the animation ends.
        rotate.setFillAfter(true);
        rotate.setInterpolator(new DecelerateInterpolator());
        // The listener re-enables the containers once this half finishes.
        rotate.setAnimationListener(new ToggleAnimationListener(this));
        owner.view.startAnimation(rotate);
    }
}
