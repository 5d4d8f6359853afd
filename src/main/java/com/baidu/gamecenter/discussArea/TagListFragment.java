/*
 * Requests page tagType of the tab's data URL; TagListLoadedCallback takes the cached first page
 * and TagListResultCallback the network result. The loading flag, set under the fragment's lock,
 * keeps to one request at a time. onRefresh goes back to page 0, and onLoadMore asks for the next
 * page only while the last request reports more. The row provider is chosen by page type in
 * onCreate.
 */
package com.baidu.gamecenter.discussArea;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.fragments.downloadlist.ItemProvider;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.util.NetworkUtils;

import java.util.ArrayList;

/**
 * Strategy / news list page of the news tab (page types 1, 2, 3 and 6): a paged pull-to-refresh
 * list of DiscussInfo rows loaded from the tab's data URL. Built like GiftListFragment.
 */
public class TagListFragment extends AbstractListTabFragment {
    /** Page to load next: 0 on a refresh, raised by one on every successful load. */
    int tagType;
    DiscussListRequest loader;
    RequestListener eventListener = new TagListLoadCallback(this);
    boolean loading;
    private boolean loaded;
    private BaseAdapter adapter;
    ItemProvider rowProvider;
    ArrayList items = new ArrayList();

    protected GiftActionCallback actionListener = new TagListActionListener(this);

    public static TagListFragment newInstance(TabInfo tagData) {
        TagListFragment instance = new TagListFragment();
        instance.setTabInfo(tagData);
        return instance;
    }

    /**
     * Starts loading page tagType, unless a load is already running. Page 0 shows the cached page
     * first.
     */
    final void refresh() {
        // Check and set happen together under the lock, so two callers cannot both start a
        // request; until loading is cleared again, every further call returns at once.
        synchronized (this) {
            if (loading) {
                return;
            }
            loading = true;
        }
        loader = new DiscussListRequest(getActivity().getApplicationContext(), tabInfo.getDataUrl());
        loader.setPage(tagType);
        if (tagType == 0) {
            // Only page 0 is backed by a cache, keyed per page type: page type 3 uses
            // "information_3".
            loader.loadWithCache("information_" + tabInfo.getPageType(), new TagListLoadedCallback(this));
        }
        loader.start(new TagListResultCallback(this));
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        tagType = 0;
        refresh();
        // A refresh is counted as event 011701 with the page type as its value; a load-more as
        // 011706.
        StatisticProcessor.addEventValue(getActivity(), "011701", String.valueOf(tabInfo.getPageType()));
    }

    protected void onDataLoaded(boolean fromCache, DiscussListRequest request) {
        // userVisible ends true exactly when the loaded data list is empty, for cached and network
        // data alike.
        userVisible = NetworkUtils.isEmpty(request.getDataList());
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // No request yet, or a last request without more pages, makes load-more do nothing.
        if (null != loader && loader.hasMore()) {
            refresh();
            StatisticProcessor.addEventValue(getActivity(), "011706", String.valueOf(tabInfo.getPageType()));
        }
    }

    @Override
    protected synchronized BaseAdapter createAdapter() {
        if (adapter == null) {
            adapter = new TagListAdapter(this);
        }
        return adapter;
    }

    @Override
    protected void initContent() {
        xListView.setPullLoadEnable(true);
        // The column count comes from a resource, so it can differ by configuration;
        // onConfigurationChanged applies it again and redraws.
        xListView.setColumnCount(this.getResources().getInteger(R.integer.gamecenter_ui_newslist_columns));
        if (getArguments().getBoolean("load_data_direct")) {
            multiColListView.getLoadingView().setState(LoadState.LOADING);
            refresh();
            loaded = true;
        }
    }

    @Override
    public void onTabShown() {
        if (!loaded) {
            multiColListView.getLoadingView().setState(LoadState.LOADING);
            refresh();
            loaded = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        xListView.setColumnCount(this.getResources().getInteger(R.integer.gamecenter_ui_newslist_columns));
        createAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is picked by page type and given the action listener and the "tag_list"
        // source, keyed by view ids, for the buttons it draws.
        rowProvider = new TagTabFactory().getProvider(tabInfo.getPageType());
        rowProvider.putExtra(R.id.from_fragment_obj_for_btn_on_click, actionListener);
        rowProvider.putExtra(R.id.from_gift_id, "tag_list");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows read before are drawn in the read colour on return.
        createAdapter().notifyDataSetChanged();
    }
}
