/*
 * Completes a RubbleAppManager refresh. On success it records the current time as the last refresh
 * time and hands the request's parsed items to mergeApps. On failure the stored apps and refresh
 * time stay as they were.
 */
package com.baidu.gamecenter.desktopshortcut;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.util.PrefUtils;

import java.util.ArrayList;

class RefreshCallback implements RequestListener {

    final RubbleAppManager manager;
    final RubbleAppListRequest request;

    RefreshCallback(RubbleAppManager manager, RubbleAppListRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void onSuccess(BaseRequest baseRequest) {

        PrefUtils.setLastRefreshTime(manager.context, System.currentTimeMillis());

        ArrayList appInfos = (ArrayList) request.getItems();

        manager.mergeApps(appInfos);
    }

    @Override
    public void onFailure(BaseRequest baseRequest, int i) {
    }
}
