/*
 * Reacts to the end of a flip rotation started by ItemFlipAnimator. When the animation finishes it
 * posts a ToggleAnimationRunnable on the animator's view. If an app item was passed in, it also
 * asks the adapter to schedule a status reset for that app.
 */
package com.baidu.gamecenter.myapp.local;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.gamecenter.myapp.AppItem;

class FlipAnimationListener implements Animation.AnimationListener {
  final float toDegrees;
  final float fromDegrees;
  final float centerX;
  final float centerY;
  final AppItem app;
  final View view;
  final ItemFlipAnimator animator;

  FlipAnimationListener(ItemFlipAnimator animator, float toDegrees, float fromDegrees, float centerX, float centerY,
          AppItem app, View view) {
    this.animator = animator;
    this.toDegrees = toDegrees;
    this.fromDegrees = fromDegrees;
    this.centerX = centerX;
    this.centerY = centerY;
    this.app = app;
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animation arg0) {
  }

  @Override
  public void onAnimationRepeat(Animation arg0) {
  }

  @Override
  public void onAnimationEnd(Animation arg0) {
    // Posting queues the follow-up step on the view's message queue, so it runs after this
    // animation callback returns.
    this.animator.view.post(new ToggleAnimationRunnable(this));
    if (this.app != null)
      this.animator.adapter.scheduleStatusReset(this.app);
  }
}
