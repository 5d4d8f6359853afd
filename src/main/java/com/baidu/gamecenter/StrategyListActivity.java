package com.baidu.gamecenter;

import android.os.Bundle;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RelatedRequest;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.ui.xlistview.MultiColLoadmoreListView;
import com.baidu.gamecenter.ui.xlistview.XListView;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of one game's strategies. Extras: "srtategy_list_id" (the game's package id, sent as
 * pid to the strategy list) and "srtategy_list_title" (the title bar text).
 */
public class StrategyListActivity extends BaseActivity {
    List strategyItems = new ArrayList();
    RelatedRequest strategyLoader;
    StrategyListAdapter strategyAdapter;
    MultiColLoadmoreListView loadMoreListView;
    XListView listView;
    ImageLoadManager itemState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_strategy_list);
        super.onCreate(savedInstanceState);
        itemState = getLifecycleHelper();
        if (titleBar != null) {
            titleBar.setTitle(getIntent().getStringExtra("srtategy_list_title"));
            titleBar.setLeftButton(0, new StrategyListBackClickListener(this));
        }
        loadMoreListView = (MultiColLoadmoreListView) findViewById(R.id.id_pane_list);
        listView = loadMoreListView.getListView();
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new StrategyListLoadListener(this));
        strategyAdapter = new StrategyListAdapter(this);
        listView.setAdapter(strategyAdapter);

        strategyLoader = new RelatedRequest(this, UrlConfig.getInstance(this).getStrategyListUrl());
        strategyLoader.setPid(getIntent().getStringExtra("srtategy_list_id"));
        strategyLoader.setPageSize(10);
        loadMoreListView.getLoadingView().setState(LoadState.LOADING);
        strategyLoader.setPage(0);
        // The retry asks loadNextPage for the page after the loader's page, so a first page that
        // fails puts the loader back before page 0, as a failed later page is put back.
        strategyLoader.start(new StrategyLoadCallback(this) {
            @Override
            public void onFailure(BaseRequest request, int errorInfo) {
                if (strategyItems.isEmpty()) {
                    strategyLoader.setPage(-1);
                }
                super.onFailure(request, errorInfo);
            }
        });
    }
}
