/*
 * Retry click that reaches the discuss fragment through the task's parent and asks its list view
 * to load more.
 */
package com.baidu.gamecenter;

import android.view.View;

final class BarRetryClickListener implements View.OnClickListener {

	final BarDataLoadTask task;
	
	BarRetryClickListener(BarDataLoadTask task){
		this.task = task;
	}
	
	@Override
	public void onClick(View v) {
		task.parent.fragment.listView.loadMore();
	}
	
}
