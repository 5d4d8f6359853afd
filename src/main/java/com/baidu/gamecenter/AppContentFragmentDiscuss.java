package com.baidu.gamecenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.ui.LoadMoreListView;
import com.baidu.gamecenter.ui.TimelineAdapter;

import java.util.ArrayList;

/**
 * The game discussion fragment.
 */
public class AppContentFragmentDiscuss extends AppContentFragmentBase {
    /** The discussion adapter. */
    TimelineAdapter adapter;

    /** The pull-up list view. */
    LoadMoreListView listView;
    /** The cursor identifiers. */
    String cursor;
    /** The total page numbers. */
    int totalPages;
    /** The current page number. */
    int pageNumber = 1;
    
    /** The loading view */
    View loadingView;
    /** The error view */
    private View errorView;
    /** The empty view */
    private View emptyView;
    
    /** The state container holding the 3 state views */
    View stateContainer;

    /**
     * Returns the cursor value when loading more data.
     */
    public String getCursor() {
        // Null before the first page is loaded and after each forced refresh.
        return cursor;
    }

    /**
     * Construct a game discussion fragment.
     */
    public static AppContentFragmentDiscuss newInstance(
            final AppDetail aAppDetailInfo) {
        AppContentFragmentDiscuss fragment = new AppContentFragmentDiscuss();
        if (aAppDetailInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(
                    "BUNDLE_KEY_GAME_DETAIL_INFO",
                    aAppDetailInfo);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /** {@inheritDoc} */
    @Override
    protected void initViews() {
        listView = (LoadMoreListView) rootView
                .findViewById(R.id.discuss_list_view_discuss);
        stateContainer = rootView.findViewById(
                R.id.discuss_list_state_container);
        
        loadingView = stateContainer.findViewById(R.id.data_loading_view);
        errorView = stateContainer.findViewById(R.id.error_container);
        emptyView = stateContainer.findViewById(R.id.tip_no_discuss);
        
        // The reload button is wired once here and hidden again by refreshDiscuss.
        stateContainer.findViewById(R.id.btn_reload).setOnClickListener(
                new DiscussTabClickListener(this));
        // The whole state container acts as the empty view, so the loading, error and empty
        // indicators only show while the adapter has no items.
        listView.setEmptyView(stateContainer);
        showLoading();
        
        // Refresh discusses when activity is already ready.
        if (this.activity.getCurrentPage() == 1) {
            // Loads at once only when the activity reports fragment id 1 as current; otherwise
            // setGameDetail or onRefresh starts it.
            refreshDiscuss(true);
        }
    }
    
    /**
     * Shows a loading state indicator.
     */
    private void showLoading() {
        // Each show method leaves exactly one of the three state views visible.
        this.loadingView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
    }

    /**
     * Shows an error state indicator.
     */
    final void showError() {
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows empty data indicator.
     */
    final void showEmpty() {
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
        this.errorView.setVisibility(View.GONE);
    }

    /**
     * Refresh discuss message in list view.
     * 
     * @param isForcedRefresh If the refresh is a forced one.
     */
    void refreshDiscuss(final boolean isForcedRefresh) {
        // Without a detail nothing happens; without a tieba name there is nothing to load, so the
        // empty state is shown.
        if (gameDetail == null) {
            return;
        } else if (TextUtils.isEmpty(gameDetail.tieba_name)) {
            showEmpty();
            return;
        } else if (!isForcedRefresh && adapter != null) {
            return;
        }

        showLoading();
        ((TextView)stateContainer.findViewById(R.id.empty_info_title))
                .setText(R.string.tip_found_discusses);
        ((TextView)stateContainer.findViewById(R.id.empty_info_prompt))
                .setText(R.string.tip_create_new_discusses);
        stateContainer.findViewById(R.id.btn_reload).setVisibility(View.GONE);
        // A forced refresh always starts over with a new empty adapter and a null cursor, so
        // loading begins from the first page.
        adapter = new TimelineAdapter(activity, new ArrayList<>(),
                appHelper, gameDetail);
        listView.setAdapter(adapter);
        cursor = null;
        pageNumber = 1;
        listView.setLoadMoreListener(new DiscussBarLoadListener(this));
        // Triggers the first page through the load-more listener set just above.
        listView.loadMore();
    }

    /** {@inheritDoc} */
    @Override
    public void setGameDetail(final AppDetail aAppDetail) {
        super.setGameDetail(aAppDetail);

        if (gameDetail == null) {
            // A null detail means loading failed, so the error view with its reload button is
            // shown.
            showError();
        } else if (this.activity.getCurrentPage() == 1) {
            refreshDiscuss(true);
        } else {
            // When not current, the loading placeholder is shown only if there is something to
            // load.
            if (!TextUtils.isEmpty(gameDetail.tieba_name)) {
                showLoading();
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public View getScrollView() {
        return listView;
    }

    /** {@inheritDoc} */
    @Override
    protected int getLayoutId() {
        return R.layout.game_detail_discuss_fragment;
    }

    /** {@inheritDoc} */
    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshDiscuss(false);
    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();

        // Set this fragment to be current
        activity.updateFragmentTitle(this, 2);
    }
}
