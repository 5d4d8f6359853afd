/*
 * Opens the game's full content once the open animation stops. It shows the app content page when
 * appInfo is set, otherwise a web page built from gameId and source. The launched flag, reset at
 * start, stops a cancel followed by an end from opening it twice. The given view stays unclickable
 * from the start.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

import com.baidu.gamecenter.util.AppUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class LaunchAnimationListener extends AnimatorListenerAdapter {
	final GameDetailPopup owner;
	final View view;
	private boolean launched;

	LaunchAnimationListener(GameDetailPopup owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	private void goToContent() {
		if (launched) {
			return;
		}
		launched = true;
		if (owner.appInfo != null) {
			AppUtils.openAppContent(owner.activity, owner.appInfo);
		} else {
			AppUtils.openWebPageDefault(owner.activity, owner.gameId, owner.source);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		goToContent();
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		goToContent();
	}

	@Override
	public void onAnimationStart(Animator animation) {
		launched = false;
		view.setClickable(false);
	}
}
