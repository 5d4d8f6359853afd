/*
 * Category tab that loads a paged category list into a multi-column list. initContent configures
 * the list and starts the request through initListView, and results come back through the callback
 * objects to handleResult, which appends them to the adapter from createAdapter.
 */
package com.baidu.gamecenter.fragments;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.discussArea.AbstractListTabFragment;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.PagedItemRequest;
import com.baidu.gamecenter.request.RequestCallback;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.ui.CategoryListAdapter;
import com.baidu.gamecenter.ui.LoadState;

public class BasicCategoryFragment extends AbstractListTabFragment {
    private PagedItemRequest contentLoader;
    CategoryListAdapter adapter;

    /**
     * Listener handed to start() on every load.
     */
    private RequestListener errorListener = new CategoryLoadCallback(this);

    /**
     * Callback registered only on the cache path.
     */
    private RequestCallback dataListener = new CategoryLoadSuccessListener(this);

    /**
     * Expects a PagedItemRequest, so any other request type fails the cast. Categories are
     * appended, not replaced.
     */
    void handleResult(BaseRequest req) {
        PagedItemRequest request = (PagedItemRequest) req;
        adapter.addCategories(request.getCategories());
    }

    public static BasicCategoryFragment newInstance(TabInfo ti) {
        BasicCategoryFragment instance = new BasicCategoryFragment();
        instance.setTabInfo(ti);
        return instance;
    }

    /**
     * With a cache id the request is first served from cache through dataListener; without one it
     * is reset. In both cases start then runs with errorListener. tabInfo must already be set, as
     * newInstance does.
     */
    final void initListView() {
        contentLoader = new PagedItemRequest(getActivity(), tabInfo.getDataUrl());
        if (!TextUtils.isEmpty(tabInfo.getFromParam())) {
            contentLoader.setFromParam(tabInfo.getFromParam());
        }
        if(!TextUtils.isEmpty(tabInfo.getCacheId())) {
            contentLoader.loadWithCache(tabInfo.getCacheId(), dataListener);
        }
        else {
            contentLoader.reset();
        }
        contentLoader.start(errorListener);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Created once and reused, so every call returns the adapter that handleResult fills.
        if (adapter == null) {
            adapter = new CategoryListAdapter(getActivity(), baseActivityData);
        }
        return adapter;
    }

    @Override
    protected void initContent() {
        xListView.setColumnCount(getResources().getInteger(R.integer.item_per_col));
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        multiColListView.getLoadingView().setState(LoadState.LOADING);
        initListView();
    }

    /**
     * The column count is read again because the integer resource can differ by configuration, and
     * then the adapter redraws.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        xListView.setColumnCount(getResources().getInteger(R.integer.item_per_col));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
