/*
 * Animator listener that turns off clicks on the host card view's footer container once the
 * animation it is attached to ends, so the footer stops reacting to taps.
 */
package com.baidu.gamecenter.desktopshortcut;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

// 动画结束后底部区域不再可点击
class DisableClickAnimatorListener extends AnimatorListenerAdapter {

	final ScrapeCardView host;

	DisableClickAnimatorListener(ScrapeCardView host) {
		this.host = host;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		host.footerContainer.setClickable(false);
	}

}
