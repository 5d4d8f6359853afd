/*
 * Animation that changes a view's layout height linearly from a start value to an end value. The
 * constructor applies the start height at once, and each frame sets the interpolated height and
 * requests a layout pass.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class HeightAnimation extends Animation
{
  private int startHeight;
  private int heightDelta;
  private View target;

  HeightAnimation(View target, int startHeight, int endHeight)
  {
    this.startHeight = startHeight;
    this.heightDelta = (endHeight - startHeight);
    this.target = target;
    this.target.getLayoutParams().height = startHeight;
    this.target.requestLayout();
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation transformation)
  {
    super.applyTransformation(interpolatedTime, transformation);
    if (hasEnded())
      return;
    if (interpolatedTime < 1.0F)
    {
      // For example, start 100 and end 300 at time 0.25 give 100 + (int)(0.25 * 200) = 150.
      int height = this.startHeight + (int)(interpolatedTime * this.heightDelta);
      this.target.getLayoutParams().height = height;
      this.target.requestLayout();
    }
    else
    {
      // At the end the exact end height is set, so no truncation from the float product remains.
      int height = this.startHeight + this.heightDelta;
      this.target.getLayoutParams().height = height;
      this.target.requestLayout();
    }
  }
}
