/*
 * Runs when the comment box's expand animation ends. It shows the soft keyboard, opens the comment
 * editor, then reports slide state 0 to the host control.
 */
package com.baidu.gamecenter.gamedetail;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ExpandAnimationListener extends AnimatorListenerAdapter {
	final CommentControlBtn host;

	ExpandAnimationListener(CommentControlBtn b) {
		host = b;
	}

	@SuppressWarnings("javadoc")
	@Override
	public void onAnimationEnd(Animator animation) {
		host.showKeyboard();
		host.openCommentEditor();
		host.notifySlide(0);
	}
}
