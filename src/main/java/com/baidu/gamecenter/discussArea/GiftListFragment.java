/*
 * Loads a paged gift list into the base list tab. initListView starts a DiscussListRequest for the
 * page in loadMode, and the first page is also read from a cache. isLoading lets only one request
 * run at a time, and results return through callback objects built with this fragment. Loading
 * starts when the tab is first shown, or in initContent when the arguments ask for it, and again
 * on refresh and load-more. sortGifts orders a page so gifts of installed games come first.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.fragments.downloadlist.ItemProvider;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment that holds the gift list.
 */
public class GiftListFragment extends AbstractListTabFragment {
    int loadMode;
    protected DiscussListRequest giftLoader;
    RequestListener dataListener = new GiftListPageCallback(this);

    boolean isLoading;
    private boolean loaded;
    private BaseAdapter adapter;
    ItemProvider primaryTab;
    ItemProvider secondaryTab;
    ArrayList items = new ArrayList();

    protected GiftActionCallback adapterListener = new GiftListActionCallback(this);

    /**
     * Returns a new list: gifts whose package matches an installed game come first, then ones
     * matching a downloading item, then the rest, each group in input order, with an empty
     * DiscussInfo at index 0 for the header. Matched entries are removed from subs, and every
     * entry needs app info. Example: subs A, B, C with B installed and C downloading gives header,
     * B, C, A and leaves subs holding only A.
     */
    ArrayList sortGifts(List subs) {
        ArrayList downloadable = new ArrayList();
        // installed games
        final AppManager manager = AppManager.getInstance(this.getActivity());
        Collection all = manager.getItemsByCategory("game");
        Iterator iter = subs.iterator();
        while (iter.hasNext()) {
            DiscussInfo ad = (DiscussInfo) iter.next();
            Iterator allIter = all.iterator();
            while (allIter.hasNext()) {
                AppItem item = (AppItem) allIter.next();
                if (TextUtils.equals(item.getPackageName(), ad.getAppInfo().getPackageName())) {
                    downloadable.add(ad);
                    iter.remove();
                    break;
                }
            }
        }

        // games being downloaded
        all = manager.getDownloadingItems().values();
        iter = subs.iterator();
        while (iter.hasNext()) {
            DiscussInfo ad = (DiscussInfo) iter.next();
            Iterator allIter = all.iterator();
            while (allIter.hasNext()) {
                AppItem item = (AppItem) allIter.next();
                if (TextUtils.equals(item.getPackageName(), ad.getAppInfo().getPackageName())) {
                    downloadable.add(ad);
                    iter.remove();
                    break;
                }
            }
        }

        if (subs.size() > 0) {
            downloadable.addAll(subs);
        }
        // dummy for header
        downloadable.add(0, new DiscussInfo());
        return downloadable;
    }

    public static GiftListFragment newInstance(TabInfo tagData) {
        GiftListFragment instance = new GiftListFragment();
        instance.setTabInfo(tagData);
        return instance;
    }

    final void initListView() {
        // The check and set of isLoading happen under one lock, so two callers cannot both start a
        // request; until isLoading is set back to false, every later call returns at once.
        synchronized (this) {
            // trying to make sure one single load task is active at any time
            if (isLoading) {
                return;
            }
            isLoading = true;
        }

        // the request that loads the gift list items
        giftLoader = new DiscussListRequest(getActivity()
                .getApplicationContext(), tabInfo.getDataUrl());
        giftLoader.setPage(loadMode);
        // Page 0 first reads the cache under a key built from the page type, e.g. information_3
        // for page type 3; the network request still starts afterwards.
        if (loadMode == 0) {
            String cacheKey = "information_" + tabInfo.getPageType();
            giftLoader.loadWithCache(cacheKey, new GiftListLoadCallback(this));
        }
        giftLoader.start(new GiftListRequestCallback(this));

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadMode = 0;
        initListView();
        StatisticProcessor.addEventValue(getActivity(), "011701", String.valueOf(tabInfo.getPageType()));
    }

    protected void onLoadFinished(boolean success, DiscussListRequest loader) {
        // userVisible becomes true only when the loader's data list is empty.
        userVisible = NetworkUtils.isEmpty(loader.getDataList());
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Load-more starts only after a first request exists and that request reports more pages.
        if (null != giftLoader && giftLoader.hasMore()) {
            initListView();
            StatisticProcessor.addEventValue(getActivity(), "011706",
                    String.valueOf(tabInfo.getPageType()));
        }
    }

    @Override
    protected synchronized BaseAdapter createAdapter() {
        // One adapter is built lazily and kept; each later createAdapter call returns it, which
        // the refresh calls below rely on.
        if (adapter == null) {
            adapter = new GiftListAdapter(this);
        }
        return adapter;
    }

    @Override
    protected void initContent() {
        xListView.setPullLoadEnable(true);
        xListView.setColumnCount(this.getResources()
                .getInteger(R.integer.gamecenter_ui_newslist_columns));
        // Loading at once marks the tab loaded, so onTabShown will not load it again.
        if (getArguments().getBoolean("load_data_direct")) {
            multiColListView.getLoadingView().setState(LoadState.LOADING);
            this.initListView();
            loaded = true;
        }
    }

    @Override
    public void onTabShown() {
        if (!loaded) {
            initListView();
            loaded = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 with RESULT_OK resumes the pending grab through the gift manager, then
        // redraws the list.
        if (requestCode == 1001
                && resultCode == BaseActivity.RESULT_OK) {
            GiftManager.getInstance(this.getActivity())
                    .resumePendingGift(this.getActivity());
            createAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        xListView.setColumnCount(this.getResources()
                .getInteger(R.integer.gamecenter_ui_newslist_columns));
        createAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        primaryTab = new TagTabFactory()
                .getProvider(9);
        secondaryTab = new TagTabFactory()
                .getProvider(10);
        // Only the type 9 provider gets the grab callback, the fragment and the page name that
        // GiftItemView reads.
        primaryTab.putExtra(R.id.from_fragment_obj_for_btn_on_click, adapterListener);
        primaryTab.putExtra(R.id.from_fragment_obj, this);
        primaryTab.putExtra(R.id.from_gift_id, "tag_gift");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.createAdapter() != null)
            this.createAdapter().notifyDataSetChanged();
    }
}
