/*
 * End listener for the second half of a row flip. It re-enables the row's menu and action
 * containers. When the flip listener has no app, it clears the loading flag for the package of the
 * app currently tagged on the row.
 */
package com.baidu.gamecenter.myapp.local;

import android.view.animation.Animation;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;

/**
 * ToggleAnimation listener
 */
class ToggleAnimationListener implements Animation.AnimationListener {
    final ToggleAnimationRunnable owner;

    ToggleAnimationListener(ToggleAnimationRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.owner.animator.holder.menuContainer.setEnabled(true);
        owner.owner.animator.holder.actionContainer.setEnabled(true);
        // When an app is present, the loading flag is left unchanged here.
        if (owner.owner.app == null) {
            owner.owner.animator.adapter.loadingStates.put(
                    ((AppItem) owner.owner.animator.view.getTag(R.id.action_app)).getPackageName(), false);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
