/*
 * Loads one page of forum threads off the UI thread and merges it into the list held by the shared
 * fragment helper. doInBackground fetches JSON through TiebaSDK and parses it into a ForumInfo, or
 * returns null when parsing fails. onPostExecute then updates the list on the UI thread. The
 * helper's pageCount chooses the page, and it advances only after a successful load, as does the
 * clearing of loadingStarted.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

import com.baidu.gamecenter.data.ForumInfo;
import com.baidu.gamecenter.ui.xlistview.FooterState;
import com.baidu.gamecenter.util.AsyncTaskBase;
import com.baidu.tiebasdk.TiebaSDK;

class BarDataLoadTask extends AsyncTaskBase {
	final GameDetailFragmentAssit assist;

	BarDataLoadTask(GameDetailFragmentAssit assist){
		this.assist = assist;
	}
	
	protected ForumInfo loadBarData(String... params){
		// Fetches page assist.pageCount with a page size of 10.
		String str = TiebaSDK.getBarData(params[0], false, assist.pageCount, 10);
		ForumInfo info = new ForumInfo();
		// Any parse failure becomes null, which onBarDataLoaded shows as a failed footer.
		if (!info.parseJson(str))
			return null;
		return info;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadBarData((String[]) params);
	}
	
	protected void onBarDataLoaded(ForumInfo info) {
		if (info == null){
			// On failure pageCount and loadingStarted are left unchanged, so the next attempt asks for
			// the same page.
			assist.xListView.getFooterView().setState(FooterState.LoadFailed);
		} else {
			assist.pendingKey = info.getForumId();
			assist.adapter.getQuestions().addAll(info.getThreads());
			// The emptiness check runs after the new threads are appended, so it reflects the
			// merged count.
			if (assist.adapter.getCount() == 0)
				assist.emptyView.setVisibility(View.VISIBLE);
			else
				assist.emptyView.setVisibility(View.GONE);
			assist.adapter.notifyDataSetChanged();
			// setLoading gets true only when the collected question count equals getTotalPage().
			// For example, 30 and 30 give true, and 20 and 30 give false.
			assist.adapter.setLoading(assist.adapter.getQuestions().size() == info.getTotalPage());
			assist.pageCount++;
			assist.loadingStarted = false;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		onBarDataLoaded((ForumInfo) result);
	}
}
