package com.baidu.freqstatistic;

import com.baidu.gamecenter.R;

class ShowCleaningTask implements Runnable {
	final CleanProgressListener holder;

	ShowCleaningTask(CleanProgressListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {

		// Posted from onStart, before any result arrives.
		holder.owner.messageView.setText(R.string.cleaning_mem);

		holder.owner.view.invalidate();

	}
}
