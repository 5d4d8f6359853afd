/*
 * Close-button handler that finishes the hosting activity and records statistic event 012214; the
 * owner's context must be an Activity.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.app.Activity;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class ShortcutCloseListener implements View.OnClickListener{

	final ScrapeCardView owner ;

	ShortcutCloseListener(ScrapeCardView owner)
	{
		this.owner = owner;
	}

	public void onClick(View v) {
		Activity parentActivity = (Activity) owner.getContext();
		parentActivity.finish();
		StatisticProcessor.saveEvent(owner.getContext(), "012214");
	}
	
}
