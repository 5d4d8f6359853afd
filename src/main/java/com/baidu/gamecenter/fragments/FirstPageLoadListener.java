/*
 * Cache callback that shows a first page before the network page arrives. It acts only while no
 * network page has been appended (currentPage < 0) and no cached page is shown. It then binds and
 * records the page, reports it with the cached flag true, and updates load-more state. It sets
 * pendingFirstPage so that appendPage resets the adapter later.
 */
package com.baidu.gamecenter.fragments;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestCallback;

class FirstPageLoadListener implements RequestCallback {
    final BaseListFragment list;

    FirstPageLoadListener(BaseListFragment paramBaseListFragment) {
        this.list = paramBaseListFragment;
    }

    @Override
    public void onFinished(BaseRequest cacheRequest) {
        boolean requestCancelled = cacheRequest.isCancelled();
        if (requestCancelled)
            return;
        if ((list.currentPage >= 0) || (list.pendingFirstPage))
            return;
        list.bindPageData(cacheRequest, list.adapter);
        list.addPageResult(list.currentPage, list.adapter.getCount());
        if (list.callback != null)
            list.callback.onDataLoaded(0, cacheRequest, true);
        list.adapter.notifyDataSetChanged();
        list.hasMore = list.hasMorePages(cacheRequest);
        list.pendingFirstPage = true;
        if (list.listView != null)
            list.listView.setLoadMoreEnabled(list.hasMore);
    }
}
