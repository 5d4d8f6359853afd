/*
 * Load-more callback that asks the comments fragment's list requestor for the next page.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.ui.Callback;

final class CommentsRefreshListener implements Callback {

	final CommentsLoadListener parent;
	
	CommentsRefreshListener(CommentsLoadListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onTrigger() {
		parent.fragment.listRequestor.loadMore();
	}
	
}
