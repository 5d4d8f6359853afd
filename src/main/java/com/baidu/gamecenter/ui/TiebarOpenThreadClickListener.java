/*
 * Click handler for a forum cell's hot-topic area. It does nothing when the forum has no threads.
 * Otherwise it opens the first thread in the Tieba SDK by its id, starts the adapter's floating
 * service for that forum, and logs a statistic event with the forum's desc value.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

import com.baidu.gamecenter.data.ForumInfo;
import com.baidu.gamecenter.data.PostInfo;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.tiebasdk.TiebaSDK;

class TiebarOpenThreadClickListener implements View.OnClickListener {

	final TiebarPagerAdapter adapter;

	final ForumInfo barInfo;

	TiebarOpenThreadClickListener(TiebarPagerAdapter adapter, ForumInfo barInfo) {
		this.adapter = adapter;
		this.barInfo = barInfo;
	}

	@Override
	public void onClick(View v) {
		if (barInfo == null || barInfo.getThreads().size() <= 0)
			return;
		TiebaSDK.openThread(adapter.context, String.valueOf(((PostInfo) barInfo.getThreads().get(0)).getId()));
		adapter.startFloatService(barInfo);
		StatisticProcessor.addEventValue(adapter.context, "010213", barInfo
				.getForumDesc());

	}

}
