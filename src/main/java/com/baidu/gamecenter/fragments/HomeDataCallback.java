/*
 * Passes recommendation results to a HomeTabFragment's applyPrompts, but only while the fragment
 * is added. On success it passes the map given at construction and the items of the
 * BatchRecRequest. On failure it falls back to the focus category of the earlier HomeRequest,
 * wraps each AppInfo in a RecommendAppInfo and passes a null map.
 */
package com.baidu.gamecenter.fragments;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.discussArea.RecommendAppInfo;
import com.baidu.gamecenter.request.BatchRecRequest;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.HomeRequest;
import com.baidu.gamecenter.request.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class HomeDataCallback implements RequestListener {
    final HomeTabFragment fragment;
    final HashMap itemMap;
    /**
     * Earlier request whose focus category supplies the fallback; when it is not null it must be a
     * HomeRequest, or the casts below throw ClassCastException.
     */
    final BaseRequest request;

    HomeDataCallback(HomeTabFragment paramHomeTabFragment, HashMap paramHashMap, BaseRequest paramRequest) {
        this.fragment = paramHomeTabFragment;
        this.itemMap = paramHashMap;
        this.request = paramRequest;
    }

    @Override
    public void onFailure(BaseRequest paramBaseRequest, int paramInt) {
        // Each link of the chain is checked for null before the items are read, so a missing focus
        // category just skips the fallback.
        if (this.fragment.isAdded() && this.request != null
                && ((HomeRequest) this.request).getFocusCategory() != null
                && ((HomeRequest) this.request).getFocusCategory().getItems() != null) {
            List localList = ((HomeRequest) this.request).getFocusCategory().getItems();
            ArrayList localArrayList = new ArrayList();
            Iterator localIterator = localList.iterator();
            while (localIterator.hasNext()) {
                AppInfo localAppInfo = (AppInfo) localIterator.next();
                localArrayList.add(new RecommendAppInfo(localAppInfo));
            }
            this.fragment.applyPrompts(null, localArrayList);
        }
    }

    @Override
    public void onSuccess(BaseRequest paramBaseRequest) {
        // The request is cast to BatchRecRequest, so this callback must only be used with that
        // request type.
        if (this.fragment.isAdded())
            this.fragment.applyPrompts(this.itemMap, ((BatchRecRequest) paramBaseRequest).getItems());
    }
}
