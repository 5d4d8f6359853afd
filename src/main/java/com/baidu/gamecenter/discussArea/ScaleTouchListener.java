/*
 * Press feedback for a view in ActivityGiftDetail. On touch down it shrinks the view to 0.7 of its
 * size on both axes over 200 ms, using the detail's decelerate interpolator. On release or cancel
 * it scales the view back to 1 over 200 ms with the overshoot interpolator. Only the release
 * animation gets a TouchOutsideAnimatorListener, which is built with the view and the event.
 * Returning true consumes every event passed in, so the view's own touch handling does not receive
 * them.
 */
package com.baidu.gamecenter.discussArea;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class ScaleTouchListener implements OnTouchListener {
	final ActivityGiftDetail detail;

	ScaleTouchListener(ActivityGiftDetail detail) {
		this.detail = detail;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX",
					new float[] { 0.7F });
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY",
					new float[] { 0.7F });
			scaleX.setInterpolator(detail.decelerateInterpolator);
			scaleY.setInterpolator(detail.decelerateInterpolator);
			scaleX.setDuration(200L);
			scaleY.setDuration(200L);
			AnimatorSet anim = new AnimatorSet();
			anim.playTogether(new Animator[] { scaleX, scaleY });
			anim.start();
		} else if ((event.getAction() == MotionEvent.ACTION_UP)
				|| (event.getAction() == MotionEvent.ACTION_CANCEL)) {
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX",
					new float[] { 1F });
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY",
					new float[] { 1F });
			scaleX.setInterpolator(detail.overshootInterpolator);
			scaleY.setInterpolator(detail.overshootInterpolator);
			scaleX.setDuration(200L);
			scaleY.setDuration(200L);
			AnimatorSet anim = new AnimatorSet();
			anim.addListener(new TouchOutsideAnimatorListener(this, view, event));
			anim.playTogether(new Animator[] { scaleX, scaleY });
			anim.start();
		}
		return true;
	}

}
