/*
 * Touch feedback for the news button. Pressing shrinks the view to 70% in 200 ms with the host's
 * decelerating interpolator. Lifting or cancelling scales it back to full size with the host's
 * overshoot interpolator. Only the release animation carries a NewsLaunchListener, which decides
 * after the animation ends whether to open the news screen.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class ScaleTouchListener implements View.OnTouchListener {

	final ScrapeCardView host;

	ScaleTouchListener(ScrapeCardView host) {
		this.host = host;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// With one target value, each animator starts from the view's current scale, so a
			// quick press and release blend smoothly.
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 0.7f);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 0.7f);
			scaleX.setInterpolator(host.decelerator);
			scaleY.setInterpolator(host.decelerator);
			scaleX.setDuration(200);
			scaleY.setDuration(200);
			AnimatorSet animation = new AnimatorSet();
			animation.playTogether(scaleX, scaleY);
			animation.start();
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f);
			scaleX.setInterpolator(host.overshooter);
			scaleY.setInterpolator(host.overshooter);
			scaleX.setDuration(200);
			scaleY.setDuration(200);
			AnimatorSet animation = new AnimatorSet();
			animation.addListener(new NewsLaunchListener(this, v, event));
			animation.playTogether(scaleX, scaleY);
			animation.start();
		}
		// Returning true consumes every touch event, including moves, so the view's own click
		// handling never runs and the launch depends only on NewsLaunchListener.
		return true;
	}

}
