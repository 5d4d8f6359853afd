/*
 * Finishes loading a gift on the detail screen. Success hides the loading view, takes the gift
 * from the request's prepareTask, binds it and shows the bottom panel. Failure shows the failed
 * state with a retry listener.
 */
package com.baidu.gamecenter.discussArea;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.ui.LoadState;

class GiftDetailLoadCallback implements RequestListener {
    final ActivityGiftDetail activity;
    final TagDiscussRequest presenter;

    GiftDetailLoadCallback(ActivityGiftDetail activityGiftDetail, TagDiscussRequest tagDiscussRequest) {
        this.activity = activityGiftDetail;
        this.presenter = tagDiscussRequest;
    }

    @Override
    public void onSuccess(BaseRequest baseRequest) {
        this.activity.loadingView.setState(LoadState.IDLE);
        this.activity.giftInfo = this.presenter.prepareTask();
        this.activity.bindGiftInfo();
        // 0 is View.VISIBLE, so the bottom panel appears only after a gift has been bound.
        this.activity.bottomPanel.setVisibility(0);
    }

    @Override
    public void onFailure(BaseRequest baseRequest, int i) {
        this.activity.loadingView.setState(LoadState.FAILED);
        this.activity.loadingView.setRetryListener(new GiftDetailRetryClickListener(this));
    }
}
