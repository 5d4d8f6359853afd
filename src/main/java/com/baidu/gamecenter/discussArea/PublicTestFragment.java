/*
 * Loads the tab's data URL page by page and turns the items into typed rows: type 0 a date title,
 * 1 the empty row, 2 an app card, 3 an extra row. A loading flag lets one request run at a time,
 * and the loader field identifies the current request so a response from a replaced request is
 * ignored. Page 0 rebuilds the rows; later pages append, with lastDate carried across pages so a
 * date title is not repeated.
 */
package com.baidu.gamecenter.discussArea;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.ui.xlistview.FooterState;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * New-server / public-test page of the news tab (page types 7 and 8): the tab's items grouped
 * under a title row per server date; an item whose game can be downloaded gets an app card row,
 * any other an extra row; no items give the empty row.
 */
public class PublicTestFragment extends AbstractListTabFragment {
    /** Rows of PublicTestAdapter (ListItem). */
    List listItems = new ArrayList();
    /** Image loader handed to the row providers. */
    ImageLoadManager listView;
    private DiscussListRequest loader;
    private BaseAdapter adapter;
    private boolean loaded;
    private boolean loading;
    /**
     * The next page to request: reset to 0 by onRefresh and raised by one on each successful
     * response.
     */
    private int page;
    private String lastDate;

    public static PublicTestFragment newInstance(TabInfo tagData) {
        PublicTestFragment instance = new PublicTestFragment();
        instance.setTabInfo(tagData);
        return instance;
    }

    final void load() {
        if (loading) {
            return;
        }
        loading = true;
        loader = new DiscussListRequest(getActivity().getApplicationContext(), tabInfo.getDataUrl());
        final DiscussListRequest current = loader;
        loader.setPage(page);
        loader.start(new RequestListener() {
            @Override
            public void onSuccess(BaseRequest request) {
                // onRefresh clears loading and starts a new request while an older one may still
                // be running; comparing with current drops the older response so it cannot mix
                // into the new rows.
                if (loader != current) {
                    return;
                }
                loading = false;
                if (!isAdded()) {
                    return;
                }
                if (page == 0) {
                    listItems.clear();
                    lastDate = null;
                }
                addRows(loader.getItems());
                // When no rows exist after adding, a single empty row (type 1) is shown instead of
                // a blank list.
                if (listItems.isEmpty()) {
                    listItems.add(new ListItem(1, null));
                }
                page++;
                userVisible = loader.getItems().isEmpty();
                createAdapter().notifyDataSetChanged();
                if (xListView.isRefreshing()) {
                    xListView.stopRefresh();
                }
                if (!loader.hasMore()) {
                    xListView.hideFooter();
                }
                multiColListView.getLoadingView().setState(LoadState.IDLE);
            }

            @Override
            public void onFailure(BaseRequest request, int errorCode) {
                if (loader != current) {
                    return;
                }
                loading = false;
                if (!isAdded()) {
                    return;
                }
                if (xListView.isRefreshing()) {
                    xListView.stopRefresh();
                }
                // With rows already shown, a failure only marks the footer; with none, the whole
                // list shows the failed state.
                if (createAdapter().getCount() == 0) {
                    multiColListView.getLoadingView().setState(LoadState.FAILED);
                } else {
                    xListView.getFooterView().setState(FooterState.LoadFailed);
                }
            }
        });
    }

    private void addRows(List infos) {
        for (Object o : infos) {
            DiscussInfo info = (DiscussInfo) o;
            if (info == null) {
                continue;
            }
            String date = info.getServerTest() != null ? info.getServerTest().date : null;
            // A title row is inserted whenever the date differs from the previous dated item's:
            // dates A, A, B give title A, item, item, title B, item. Items without a date get no
            // title.
            if (!TextUtils.isEmpty(date) && !TextUtils.equals(date, lastDate)) {
                listItems.add(new ListItem(0, date));
                lastDate = date;
            }
            // An app with a non-empty download URL gets the app card row; a missing app or empty
            // URL falls back to the extra row.
            boolean downloadable = info.getAppInfo() != null
                    && !TextUtils.isEmpty(info.getAppInfo().getDownloadUrl());
            listItems.add(new ListItem(downloadable ? 2 : 3, info));
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        page = 0;
        loading = false;
        load();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (loader != null && loader.hasMore()) {
            load();
        }
    }

    @Override
    protected synchronized BaseAdapter createAdapter() {
        if (adapter == null) {
            // The image loader for the row providers is captured when the adapter is first built.
            listView = baseActivityData;
            adapter = new PublicTestAdapter(this);
        }
        return adapter;
    }

    @Override
    protected void initContent() {
        xListView.setPullLoadEnable(true);
        if (getArguments().getBoolean("load_data_direct")) {
            multiColListView.getLoadingView().setState(LoadState.LOADING);
            load();
            loaded = true;
        }
    }

    @Override
    public void onTabShown() {
        // loaded makes the first load happen once, either here or in initContent when the page is
        // to load directly.
        if (!loaded) {
            multiColListView.getLoadingView().setState(LoadState.LOADING);
            load();
            loaded = true;
        }
    }
}
