/*
 * Waits for a view animation to end, then posts a ShowRunnable on the host view 200 ms later,
 * which calls fadeInRubble; start and repeat events are ignored.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

// 动画结束后延时200毫秒调用 fadeInRubble
class FlyAnimationListener implements AnimationListener {

	final ScrapeCardView host;

	FlyAnimationListener(ScrapeCardView host) {
		this.host = host;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The delay is counted from the end callback, so the rubble fades in 200 ms after the last
		// frame and not 200 ms after the start.
		host.postDelayed(new ShowRunnable(this), 200);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
