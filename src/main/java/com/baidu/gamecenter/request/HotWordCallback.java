/*
 * Wraps a listener for HotWordRequest: success and failure are forwarded with the owning request
 * as source. After a success it saves the update time that HotWordRequest's 24-hour check reads.
 */
package com.baidu.gamecenter.request;

import com.baidu.gamecenter.util.PrefUtils;

class HotWordCallback implements RequestListener {

	final HotWordRequest owner;
	final RequestListener delegate;

	HotWordCallback(HotWordRequest owner, RequestListener delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	@Override
	public void onSuccess(BaseRequest request) {
		// The delegate is told before the time is saved.
		delegate.onSuccess(owner);
		PrefUtils.saveHotWordUpdateTime(owner.appContext);
	}

	@Override
	public void onFailure(BaseRequest request, int errorCode) {
		delegate.onFailure(owner, errorCode);
	}

}
