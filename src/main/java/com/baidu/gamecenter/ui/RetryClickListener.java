package com.baidu.gamecenter.ui;

import android.view.View;

/**
 * On tap, shows the spinner, hides the retry view and sends a fresh detail request through the
 * popup's loadData.
 */
class RetryClickListener implements
		View.OnClickListener {
	final DetailLoadCallback owner;

	RetryClickListener(DetailLoadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.progressBar.setVisibility(View.VISIBLE);
		owner.owner.retryView.setVisibility(View.GONE);
		owner.owner.loadData();
	}
}
