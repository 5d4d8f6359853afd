/*
 * Sits between the list request and the fragment's dataListener. When pull-to-refresh is active,
 * it sets the refresh header's state first and forwards the result 500 ms later. Otherwise it
 * forwards at once.
 */
package com.baidu.gamecenter.discussArea;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

class GiftListRequestCallback implements RequestListener {
    final GiftListFragment fragment;

    GiftListRequestCallback(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final BaseRequest request) {
        if (fragment.xListView.isRefreshing()) {
            fragment.xListView.getHeader().setState(3);
            // View.postDelayed runs the forward on the UI thread after the delay. The request and
            // errorCode are final so the Runnable can capture them.
            fragment.multiColListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.dataListener.onSuccess(request);
                }
            }, 500L);
        } else {
            fragment.dataListener.onSuccess(request);
        }
    }

    @Override
    public void onFailure(final BaseRequest request, final int errorCode) {
        if (fragment.xListView.isRefreshing()) {
            fragment.xListView.getHeader().setState(4);
            fragment.multiColListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.dataListener.onFailure(request, errorCode);
                }
            }, 500L);
        } else {
            fragment.dataListener.onFailure(request, errorCode);
        }
    }
}
