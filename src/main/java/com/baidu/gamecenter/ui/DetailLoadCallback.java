package com.baidu.gamecenter.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamecenter.request.AppDetailRequest;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

/**
 * A null detail or an empty package name counts as failure, and gameInfo is reset to null. On
 * failure the spinner is hidden and the retry view shown.
 */
class DetailLoadCallback implements RequestListener {
	final GameDetailPopup owner;

	DetailLoadCallback(GameDetailPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(BaseRequest loader) {
		owner.gameInfo = ((AppDetailRequest) loader).getDetail();
		if (owner.gameInfo == null
					|| TextUtils.isEmpty(owner.gameInfo.getPackageName())) {
			owner.gameInfo = null;
			onFailure(loader, 0);
		} else {
			owner.showGameDetail(owner.gameInfo);
		}
	}

	@Override
	public void onFailure(BaseRequest loader, int statusCode) {
		owner.progressBar.setVisibility(View.GONE);
		owner.retryView.setVisibility(View.VISIBLE);
		owner.retryView.setOnClickListener(new RetryClickListener(this));
	}
}
