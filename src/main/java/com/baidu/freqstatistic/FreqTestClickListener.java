package com.baidu.freqstatistic;

import android.view.View;

/**
 * Start or stop button of FreqTestActivity.
 */
class FreqTestClickListener implements View.OnClickListener {
	final FreqTestActivity activity;
	final boolean start;

	FreqTestClickListener(FreqTestActivity activity, boolean start) {
		this.activity = activity;
		this.start = start;
	}

	@Override
	public void onClick(View v) {
		activity.setTracking(start);
	}
}
