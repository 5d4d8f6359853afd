/*
 * Slides the description text in after its new layout is done. It fades from 0.3 to full alpha
 * while moving up 20 pixels to its laid-out top, over shortDuration.
 */
package com.baidu.gamecenter.ui;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class TextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final GameDetailPopup owner;
	final TextView view;

	TextLayoutListener(GameDetailPopup owner, TextView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		// Removed at once so it runs only once per fillDescription call, which adds a new listener
		// each time.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		ObjectAnimator backgroundAnimatorX = ObjectAnimator.ofFloat(
				view, "alpha", 0.3f, 1);
		// The start is 20 pixels below the top: a top of 100 animates y from 120 to 100, ending
		// with no translation.
		ObjectAnimator animator4y = ObjectAnimator.ofFloat(view,
				"y", view.getTop() + 20, view.getTop());
		backgroundAnimatorX.setDuration(owner.shortDuration);
		animator4y.setDuration(owner.shortDuration);
		backgroundAnimatorX.setInterpolator(owner.interpolator);
		animator4y.setInterpolator(owner.interpolator);
		// 获取AnimatorSet实例
		AnimatorSet animatorSet = new AnimatorSet();
		// 组合动画
		animatorSet.playTogether(animator4y, backgroundAnimatorX);
		// 开始播放动画
		animatorSet.start();
	}
}
