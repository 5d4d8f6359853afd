/*
 * Forwards request results to the fragment's eventListener. While a pull refresh is running, it
 * first sets the refresh header state, 3 on success and 4 on failure, and posts the forwarding to
 * run 500 ms later. Otherwise it forwards at once.
 */
package com.baidu.gamecenter.discussArea;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

class TagListResultCallback implements RequestListener {
    final TagListFragment fragment;

    TagListResultCallback(TagListFragment tagListFragment) {
        this.fragment = tagListFragment;
    }

    @Override
    public void onSuccess(BaseRequest baseRequest) {
        if (this.fragment.xListView.isRefreshing()) {
            this.fragment.xListView.getHeader().setState(3);
            this.fragment.multiColListView.postDelayed(new TagListSuccessRunnable(this, baseRequest), 500);
        } else {
            this.fragment.eventListener.onSuccess(baseRequest);
        }
    }

    @Override
    public void onFailure(BaseRequest baseRequest, int i) {
        if (this.fragment.xListView.isRefreshing()) {
            this.fragment.xListView.getHeader().setState(4);
            this.fragment.multiColListView.postDelayed(new TagListFailureRunnable(this, baseRequest, i), 500);
        } else {
            this.fragment.eventListener.onFailure(baseRequest, i);
        }
    }
}
