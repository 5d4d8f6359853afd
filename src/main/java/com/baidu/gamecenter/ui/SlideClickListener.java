package com.baidu.gamecenter.ui;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * When item_content_more is tapped, runs the popup's open transition toward the stored screen
 * height and records a statistics event. The fade and slide views are passed through unchanged.
 */
class SlideClickListener implements View.OnClickListener {
	final GameDetailPopup owner;
	final View slideView;
	final int height;
	final View fadeView;

	SlideClickListener(GameDetailPopup owner, int height, View fadeView,
			View slideView) {
		this.owner = owner;
		this.height = height;
		this.fadeView = fadeView;
		this.slideView = slideView;
	}

	@Override
	public void onClick(View v) {
		owner.animateOpen(height, fadeView, slideView);
		StatisticProcessor.addEvent(owner.activity, "011164");
	}
}
