/*
 * Retry click that hides the tapped retry view, shows the loading view again and restarts the list
 * requestor.
 */
package com.baidu.gamecenter;

import android.view.View;

final class CommentsRetryClickListener implements View.OnClickListener {

	final CommentsLoadListener parent;
	
	CommentsRetryClickListener(CommentsLoadListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		parent.fragment.loadingView.setVisibility(View.VISIBLE);
		parent.fragment.listRequestor.restart();
	}
	
}
