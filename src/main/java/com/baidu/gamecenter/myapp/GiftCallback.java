/*
 * Request listener that, on success, passes the first result of the brief-info request, cast to
 * TiebaInfo, to the manager's updateItemInfo; empty results and failures are ignored.
 */
package com.baidu.gamecenter.myapp;

import com.baidu.gamecenter.data.TiebaInfo;
import com.baidu.gamecenter.request.AppBriefInfoRequest;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

class GiftCallback implements RequestListener {
    final AppManager manager;

    final AppBriefInfoRequest request;

    GiftCallback(AppManager manager, AppBriefInfoRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void onSuccess(BaseRequest req) {
        // Results are read from the stored request, not from the req argument.
        if (request.getResults() != null && request.getResults().size() > 0) {
            manager.updateItemInfo((TiebaInfo) request.getResults().get(0));
        }
    }

    public void onFailure(BaseRequest req, int res) {
    }
}
