package com.baidu.freqstatistic;

import android.text.Html;

import com.baidu.gamecenter.R;

class ShowCleanResultTask implements Runnable {
	final CleanProgressListener holder;
	final String text;

	ShowCleanResultTask(CleanProgressListener holder, String text) {
		this.holder = holder;
		this.text = text;
	}

	@Override
	public void run() {

		// The message is rendered as HTML, so the string resource may carry markup around the
		// freed amount.
		final String message = MemoryCleanPopup.appContext.getString(R.string.clean_mem_completed, text);
		
		holder.owner.messageView.setText(Html.fromHtml(message));
		
		holder.owner.view.invalidate();

	}
}
