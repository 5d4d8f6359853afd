package com.baidu.gamecenter.ui;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Follows the popup's entry animation. Clicks on the dimmed body are blocked while it runs and
 * allowed again afterwards, and then the detail request starts. The dataLoaded flag, reset at
 * start, makes a cancel followed by an end load only once.
 */
class ShowAnimationListener extends AnimatorListenerAdapter {
	final ShowPreDrawListener owner;
	private boolean dataLoaded;

	ShowAnimationListener(ShowPreDrawListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		owner.fadeView.setClickable(true);
		loadDataOnce();
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		owner.fadeView.setClickable(true);
		loadDataOnce();
	}

	private void loadDataOnce() {
		if (!dataLoaded) {
			dataLoaded = true;
			owner.owner.loadData();
		}
	}

	@Override
	public void onAnimationStart(Animator animation) {
		dataLoaded = false;
		owner.fadeView.setClickable(false);
	}
}
