/*
 * Retries the game info request after a failure. It hides the retry view, resets the request,
 * shows the loading state and starts the request again through the fragment helper.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

import com.baidu.gamecenter.ui.LoadState;

class RetryClickListener implements View.OnClickListener {
	final ThreadDataListener listener;

	RetryClickListener(ThreadDataListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		view.setVisibility(View.GONE);
		// The request is reset before it is restarted, so the retry starts from a fresh state.
		listener.assist.infoRequest.reset();
		listener.assist.multiColList.getLoadingView().setState(LoadState.LOADING);
		listener.assist.startInfoRequest();
	}
}
