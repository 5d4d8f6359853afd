/*
 * Resets the scrape card after a hide animation ends. It re-enables the scrape button, clears the
 * added-app flag, and hides the card, the next button and the arrow. It then saves the tagged app
 * and shows the card returned by pickNextCard.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class HideViewsAnimationListener implements AnimationListener {
	final ScrapeCardView host;

	HideViewsAnimationListener(ScrapeCardView host) {
		this.host = host;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		host.scrapeButton.setClickable(true);
		host.appAdded = false;
		host.cardLayout.setVisibility(View.GONE);
		host.nextButton.setVisibility(View.GONE);
		// clearAnimation stops any animation still attached to the arrow before the arrow is set
		// to GONE.
		host.arrowView.clearAnimation();
		host.arrowView.setVisibility(View.GONE);
		host.saveTaggedApp();
		host.showCard(host.pickNextCard());
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
