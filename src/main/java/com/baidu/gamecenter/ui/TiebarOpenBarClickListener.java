/*
 * Click handler for a forum cell's open-bar button. It opens the forum in the Tieba SDK by its
 * desc value, starts the adapter's floating service for that forum, and logs a statistic event
 * carrying the same value.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

import com.baidu.gamecenter.data.ForumInfo;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.tiebasdk.TiebaSDK;

class TiebarOpenBarClickListener implements View.OnClickListener {

	final TiebarPagerAdapter adapter;

	final ForumInfo barInfo;

	TiebarOpenBarClickListener(TiebarPagerAdapter adapter, ForumInfo barInfo) {
		this.adapter = adapter;
		this.barInfo = barInfo;
	}

	@Override
	public void onClick(View v) {
		TiebaSDK.openBar(adapter.context, barInfo.getForumDesc());
		adapter.startFloatService(barInfo);
		StatisticProcessor.addEventValue(adapter.context, "010212", barInfo.getForumDesc());
	}

}
