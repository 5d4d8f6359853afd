/*
 * Retry action that GiftDetailLoadCallback sets on failure: it switches the loading view back to
 * LOADING before asking the activity to load the gift again.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

import com.baidu.gamecenter.ui.LoadState;

class GiftDetailRetryClickListener implements View.OnClickListener {
    final GiftDetailLoadCallback parent;

    GiftDetailRetryClickListener(GiftDetailLoadCallback giftDetailLoadCallback) {
        this.parent = giftDetailLoadCallback;
    }

    @Override
    public void onClick(View view) {
        this.parent.activity.loadingView.setState(LoadState.LOADING);
        this.parent.activity.loadGift();
    }
}
