/*
 * Closes the popup once its exit animation ends or is cancelled, calling dismiss on the owner
 * either way. While the animation runs, the given view is made unclickable.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class DismissAnimationListener extends AnimatorListenerAdapter {
	final GameDetailPopup owner;
	final View view;

	DismissAnimationListener(GameDetailPopup owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		owner.dismiss();
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		owner.dismiss();
	}

	@Override
	public void onAnimationStart(Animator animation) {
		view.setClickable(false);
	}
}
