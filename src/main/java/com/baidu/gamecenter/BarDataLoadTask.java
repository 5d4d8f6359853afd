/*
 * Background task that fetches one page of forum threads for a bar name through the Tieba SDK and
 * parses it into a ForumInfo. On the UI thread it appends the threads to the discuss fragment's
 * adapter. The fragment's pageNumber picks the page and goes up after each success, and totalPages
 * decides whether load-more stays on. The untyped doInBackground and onPostExecute overrides cast
 * and forward to the typed versions.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.data.ForumInfo;
import com.baidu.gamecenter.util.AsyncTaskBase;
import com.baidu.tiebasdk.TiebaSDK;

class BarDataLoadTask extends AsyncTaskBase {

	final DiscussBarLoadListener parent;
	
	BarDataLoadTask(DiscussBarLoadListener parent){
		this.parent = parent;
	}

	protected ForumInfo doInBackground(String... params) {
		// params[0] is the only argument read and names the bar.
		String json = TiebaSDK.getBarData(params[0], false, parent.fragment.pageNumber, 10);
		ForumInfo info = new ForumInfo();
		// A parse failure returns null, which onPostExecute treats as a load error.
		if (!info.parseJson(json))
			return null;
		else
			return info;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doInBackground((String[]) params);
	}

	protected void onPostExecute(ForumInfo result) {
		parent.fragment.loadingView.setVisibility(View.GONE);
		if (result == null) {
			parent.fragment.listView.showLoadError();
			// The full error screen with a retry button appears only when nothing has loaded yet;
			// otherwise only the list's load error is shown.
			if (parent.fragment.adapter.getCount() == 0) {
				parent.fragment.showError();
				parent.fragment.stateContainer.findViewById(R.id.error_retry)
						.setOnClickListener(new BarRetryClickListener(this));
			}
		} else {
			parent.fragment.cursor = result.getForumId();
			parent.fragment.adapter.getItems().addAll(result.getThreads());
			parent.fragment.adapter.notifyDataSetChanged();
			parent.fragment.showEmpty();
			parent.fragment.totalPages = result.getTotalPage();
			// Example: after loading page 2 of 3, 2 < 3 keeps load-more on, and the counter then
			// moves to 3.
			parent.fragment.listView
					.setLoadMoreEnabled(parent.fragment.pageNumber < parent.fragment.totalPages);
			parent.fragment.pageNumber++;
		}
		// Runs after both outcomes; the control bar is updated only when getCurrentPage
		// returns 2.
		if (parent.fragment.activity.getCurrentPage() == 2) {
			parent.fragment.activity.updateControlBar();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		onPostExecute((ForumInfo) result);
	}

}
