package com.baidu.gamecenter.ui;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * On click, starts the popup's animated close and records a statistics event; the event is
 * recorded even if the popup is no longer showing.
 */
class PopupDismissClickListener implements View.OnClickListener {
	final GameDetailPopup owner;

	PopupDismissClickListener(GameDetailPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.hideAnimated();
		StatisticProcessor.addEvent(owner.activity, "011163");
	}
}
