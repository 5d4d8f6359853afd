/*
 * Runs when the comment box's collapse animation ends. It resets the input type and then reports
 * slide state 1 to the host control.
 */
package com.baidu.gamecenter.gamedetail;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CollapseAnimationListener extends AnimatorListenerAdapter {
	final CommentControlBtn host;

	CollapseAnimationListener(CommentControlBtn b) {
		host = b;
	}

	@SuppressWarnings("javadoc")
	@Override
	public void onAnimationEnd(Animator animation) {
		host.resetInputType();
		host.notifySlide(1);
	}
}
