/*
 * Runs one animation step: plays the fly animation on the arrow when one can be built; otherwise
 * reposts scrapeRunnable after 200 ms until animationStep exceeds 5, then fades in the rubble.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.View;
import android.view.animation.Animation;

class IconAnimationRunnable implements Runnable {

	final ScrapeCardView owner;

	IconAnimationRunnable(ScrapeCardView owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.pagerAdapter != null) {
			Animation anim = owner.buildFlyAnimation();
			if (anim == null) {
				if (owner.animationStep > 5) {
					owner.fadeInRubble();
				} else {
					owner.postDelayed(owner.scrapeRunnable, 200);
					owner.animationStep++;
				}
			} else {
				owner.arrowView.startAnimation(anim);
				owner.arrowView.setVisibility(View.VISIBLE);
			}
		}
	}

}
