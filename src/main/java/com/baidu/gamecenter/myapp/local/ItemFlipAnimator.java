/*
 * Runs a 3D flip on a list item's view. rotateView first disables the holder's menu and action
 * containers. It then plays a Rotate3dAnimation about the view's centre and hands the end of the
 * animation to FlipAnimationListener, which carries this animator, both angles, the pivot and the
 * optional app.
 */
package com.baidu.gamecenter.myapp.local;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.floattip.Rotate3dAnimation;
import com.baidu.gamecenter.myapp.AppItem;

class ItemFlipAnimator {
  final MyGamesAdapter adapter;
  int duration = 300;
  float depth = 0.0F;
  View view = null;
  ViewHolder holder = null;
  AppItem app = null;

  public ItemFlipAnimator(MyGamesAdapter adapter, ViewHolder holder, View view) {
    this.adapter = adapter;
    this.holder = holder;
    this.view = view;
    this.app = ((AppItem) this.view.getTag(R.id.app_info_tag));
  }

  final void rotateView(View view, float from, float to, AppItem app) {
    this.holder.menuContainer.setEnabled(false);
    this.holder.actionContainer.setEnabled(false);
    // The centre is computed with integer division before conversion, so a width of 101 gives
    // 50.0, not 50.5.
    float centerX = view.getWidth() / 2;
    float centerY = view.getHeight() / 2;
    Rotate3dAnimation rotate = new Rotate3dAnimation(from, to, centerX, centerY, this.depth, true);
    rotate.setDuration(this.duration);
    // Fill-after leaves the view at the end angle, for example -90 degrees, once the animation
    // stops.
    rotate.setFillAfter(true);
    rotate.setInterpolator(new AccelerateInterpolator());
    rotate.setAnimationListener(new FlipAnimationListener(this, to, from, centerX, centerY, app, view));
    view.startAnimation(rotate);
  }
}
