/*
 * Plays the popup's entry animation on the first pre-draw after show, all over shortDuration. The
 * dimmed body fades from 0 to 0.7 alpha, and the panel slides up from startY, the screen height,
 * to its laid-out y. The activity's decor view shrinks to 0.9 scale while the parent's tab content
 * turns black, and ShowAnimationListener then starts the data load.
 */
package com.baidu.gamecenter.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

class ShowPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final GameDetailPopup owner;
	final View fadeView;
	final View slideView;
	final int startY;

	ShowPreDrawListener(GameDetailPopup owner, View fadeView, View slideView, int startY) {
		this.owner = owner;
		this.fadeView = fadeView;
		this.slideView = slideView;
		this.startY = startY;
	}

	@Override
	public boolean onPreDraw() {
		// Removed first so the animation starts only once, not on every later frame.
		owner.contentView.getViewTreeObserver()
				.removeOnPreDrawListener(this);
		// Assumes the activity has a parent whose window holds android.R.id.tabcontent; dismiss
		// turns that background white again.
		Window tabWindow = owner.activity.getParent().getWindow();
		View content = tabWindow.getDecorView().findViewById(android.R.id.tabcontent);
		content.setBackgroundColor(Color.BLACK);
		View decorView = owner.activity.getWindow().getDecorView();
		
		// 透明度变化
		ObjectAnimator backgroundAnimatorX = ObjectAnimator.ofFloat(fadeView,
				"alpha", 0, 0.7f);
		backgroundAnimatorX.setInterpolator(owner.interpolator);
		backgroundAnimatorX.setDuration(owner.shortDuration);
		// 整体向上移动
		ObjectAnimator animator4y = ObjectAnimator.ofFloat(slideView, "y",
				startY, ViewHelper.getY(slideView));
		animator4y.setInterpolator(owner.interpolator);
		animator4y.setDuration(owner.shortDuration);
		// scaleX scaleY
		ObjectAnimator backgroundAnimatorscaleX = ObjectAnimator.ofFloat(decorView,
				"scaleX", 0.9f);
		backgroundAnimatorscaleX.setInterpolator(owner.interpolator);
		backgroundAnimatorscaleX.setDuration(owner.shortDuration);
		ObjectAnimator backgroundAnimatorscaleY = ObjectAnimator.ofFloat(decorView,
				"scaleY", 0.9f);
		backgroundAnimatorscaleY.setInterpolator(owner.interpolator);
		backgroundAnimatorscaleY.setDuration(owner.shortDuration);
		// 获取AnimatorSet实例
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(backgroundAnimatorscaleX,
				backgroundAnimatorscaleY, backgroundAnimatorX, animator4y);
		animatorSet.addListener(new ShowAnimationListener(this));
		animatorSet.start();
		// Returning false cancels this frame's draw, so the next frame is drawn with the
		// animators' start values.
		return false;
	}
}
