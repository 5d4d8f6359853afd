/*
 * On each global layout, compares the comment control's screen Y with the last stored Y. It
 * collapses the control when the control has moved down sharply.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.ViewTreeObserver;

class CommentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final CommentControlBtn host;

	CommentLayoutListener(CommentControlBtn b) {
		host = b;
	}

	@Override
	public void onGlobalLayout() {
		int newy = host.getScreenY(host);
		// The MAX_VALUE check skips the comparison when no earlier Y is stored. For a 100px-tall
		// view, a move from 800 to 1001 exceeds 800 + 200 and triggers collapse.
		if (host.minX != Integer.MAX_VALUE
				&& newy > (host.minX + host.getHeight() * 2)) {
			host.collapse();
			host.refreshState();
			host.updateSubmitButton();
		}
		host.minX = newy;
	}
}
