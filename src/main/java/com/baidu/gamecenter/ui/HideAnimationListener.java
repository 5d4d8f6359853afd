/*
 * After the title fade-out, hides the faded view and fills the score, description and detail
 * views. End and cancel do the same, so the content is filled even when the animation is cut
 * short.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class HideAnimationListener extends AnimatorListenerAdapter {
	final GameDetailPopup owner;
	final View view;

	HideAnimationListener(GameDetailPopup owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		view.setVisibility(View.GONE);
		owner.fillDownloadInfo();
		owner.fillDescription();
		owner.fillDetail();
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		view.setVisibility(View.GONE);
		owner.fillDownloadInfo();
		owner.fillDescription();
		owner.fillDetail();
	}
}
