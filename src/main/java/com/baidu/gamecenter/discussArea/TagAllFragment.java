/*
 * Fetches the tab's data URL in a single request and rebuilds the rows on each success: the items
 * in their own row types, then a label row (type 18) and an expand row (type 19), so the gift
 * section always comes last. There is no paging: pull-to-load is disabled and the footer is hidden
 * after every success. clickListener's callbacks and onResume only ask the adapter to redraw the
 * current rows.
 */
package com.baidu.gamecenter.discussArea;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.widget.BaseAdapter;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.ui.xlistview.FooterState;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The "all" page of the news tab (page type 0): the tab's items as TagAllAdapter rows, followed by
 * the gift section — a "see more" row that opens the gift tab and an expand row that loads gifts
 * into the page.
 */
public class TagAllFragment extends AbstractListTabFragment {
    /** Rows of TagAllAdapter (ListRow). */
    ArrayList listRows = new ArrayList();
    /** Loader of the gifts that the expand row inserts. */
    DiscussListRequest giftLoader;
    private DiscussListRequest loader;
    private BaseAdapter adapter;
    private boolean loaded;
    /** Row type of a label / see-more row to the page type of the tab it opens. */
    SparseIntArray typeCodes = new SparseIntArray();

    /**
     * All three gift callbacks do the same thing: the rows are kept, and only their drawing is
     * refreshed.
     */
    GiftActionCallback clickListener = new GiftActionCallback() {
        @Override
        public void onItemAdded(GiftInfo item) {
            createAdapter().notifyDataSetChanged();
        }

        @Override
        public void onFailure(String info) {
            createAdapter().notifyDataSetChanged();
        }

        @Override
        public void onRefresh() {
            createAdapter().notifyDataSetChanged();
        }
    };

    public static TagAllFragment newInstance(TabInfo tagData) {
        TagAllFragment instance = new TagAllFragment();
        instance.setTabInfo(tagData);
        return instance;
    }

    /**
     * One row per item, of the item's own type.
     */
    Collection wrapTagItems(ArrayList<DiscussInfo> infos) {
        // Null entries are skipped: items of types 5, null, 15 become two rows of types 5 and 15.
        ArrayList rows = new ArrayList();
        for (DiscussInfo info : infos) {
            if (info != null) {
                rows.add(new ListRow(info.getType(), info));
            }
        }
        return rows;
    }

    final void load() {
        // Each load starts a new request and makes it the loader; the callbacks read their items
        // from current, the request they belong to.
        final DiscussListRequest current = new DiscussListRequest(getActivity().getApplicationContext(), tabInfo.getDataUrl());
        loader = current;
        current.start(new RequestListener() {
            @Override
            public void onSuccess(BaseRequest request) {
                if (!isAdded()) {
                    return;
                }
                // Success replaces all rows rather than appending, so a refresh never duplicates
                // items or the gift section.
                listRows.clear();
                listRows.addAll(wrapTagItems(new ArrayList<DiscussInfo>(current.getItems())));
                listRows.add(new ListRow(18, getString(R.string.gift)));
                listRows.add(new ListRow(19, null));
                userVisible = listRows.isEmpty();
                createAdapter().notifyDataSetChanged();
                if (xListView.isRefreshing()) {
                    xListView.stopRefresh();
                }
                xListView.hideFooter();
                multiColListView.getLoadingView().setState(LoadState.IDLE);
            }

            @Override
            public void onFailure(BaseRequest request, int errorCode) {
                if (!isAdded()) {
                    return;
                }
                if (xListView.isRefreshing()) {
                    xListView.stopRefresh();
                }
                // A failure with rows on screen keeps them and only marks the footer; with an
                // empty adapter the full-page failed state is shown.
                if (createAdapter().getCount() == 0) {
                    multiColListView.getLoadingView().setState(LoadState.FAILED);
                } else {
                    xListView.getFooterView().setState(FooterState.LoadFailed);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The gift loader is dropped before the page reload starts, so no gift request from the
        // previous page content is kept.
        giftLoader = null;
        load();
    }

    @Override
    protected synchronized BaseAdapter createAdapter() {
        if (adapter == null) {
            adapter = new TagAllAdapter(this);
        }
        return adapter;
    }

    @Override
    protected void initContent() {
        xListView.setPullLoadEnable(false);
        if (getArguments().getBoolean("load_data_direct")) {
            multiColListView.getLoadingView().setState(LoadState.LOADING);
            load();
            loaded = true;
        }
    }

    @Override
    public void onTabShown() {
        if (!loaded) {
            multiColListView.getLoadingView().setState(LoadState.LOADING);
            load();
            loaded = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Label and see-more row types map to page types: 15 to 8, 16 to 7, 18 to 9; the gift
        // label row (18) thus leads to page type 9.
        typeCodes.put(15, 8);
        typeCodes.put(16, 7);
        typeCodes.put(18, 9);
    }

    @Override
    public void onResume() {
        super.onResume();
        createAdapter().notifyDataSetChanged();
    }
}
