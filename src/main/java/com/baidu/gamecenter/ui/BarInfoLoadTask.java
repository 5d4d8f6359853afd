/*
 * Fetches one forum's data through the Tieba SDK on a worker thread and records the outcome in the
 * ForumInfo's pageNo: 2 when parseJson accepts it, 3 when not. On success, onPostExecute asks the
 * owning adapter to rebind whichever pager page is current, so the loaded details appear.
 */
package com.baidu.gamecenter.ui;

import com.baidu.gamecenter.data.ForumInfo;
import com.baidu.gamecenter.util.AsyncTaskBase;
import com.baidu.tiebasdk.TiebaSDK;

class BarInfoLoadTask extends AsyncTaskBase<ForumInfo, Object, Void> {
	final TiebarPagerAdapter owner;

	private ForumInfo barInfo;

	BarInfoLoadTask(TiebarPagerAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(ForumInfo... result) {
		barInfo = result[0];
		if (barInfo != null) {
			String barData = TiebaSDK.getBarData(barInfo.getForumDesc(), true, 1);
			if (barInfo.parseJson(barData)) {
				barInfo.setPageNo(2);
			} else {
				barInfo.setPageNo(3);
			}
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (barInfo.getPageNo() == 2) {
			owner.loadPageInfo(owner.cardWidget.pager.getCurrentItem());
		}
	}

}
