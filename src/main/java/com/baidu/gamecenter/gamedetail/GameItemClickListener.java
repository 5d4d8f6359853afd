/*
 * Click handler for one game tile. It opens the content for its AppInfo through AppUtils, then
 * logs a statistic event with that item's docid.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

class GameItemClickListener implements View.OnClickListener {
	final GameListAdapter adapter;
	final AppInfo item;

	GameItemClickListener(GameListAdapter a, AppInfo i) {
		adapter = a;
		// Each listener is bound to a single AppInfo, so bindView creates a new one every time a
		// row is rebound.
		item = i;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openAppContent(v.getContext(), item);
		StatisticProcessor.addEventValues(v.getContext(),
				"011153",
				new String[]{item.getDocid()});
	}
}
