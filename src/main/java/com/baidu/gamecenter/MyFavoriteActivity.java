/*
 * Shows the user's favorite apps in a multi-column list with pull refresh and load-more turned
 * off. onCreate builds the list and adapter, registers a receiver for the dataset-refreshed action
 * and starts a collection update, and onDestroy unregisters that receiver. onResume asks
 * AppManager to refresh the collection before the base resume runs.
 */
package com.baidu.gamecenter;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.helper.CollectionUpdater;
import com.baidu.gamecenter.myapp.list.AppFavoriteAdapter;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.ui.TitleBar;
import com.baidu.gamecenter.ui.xlistview.MultiColLoadmoreListView;
import com.baidu.gamecenter.ui.xlistview.XListView;

public class MyFavoriteActivity extends BaseActivity {

    private XListView listView;
    private TitleBar titleBar2 = null;
    private MultiColLoadmoreListView favoriteList = null;
    AppFavoriteAdapter adapter = null;
    private View emptyView = null;
    private View retryView = null;
    private BroadcastReceiver favoriteReceiver = null;

    @Override
    public void onBackPressed() {
        // Records a statistic event before the normal back handling.
        StatisticProcessor.addEventValue(this,
                "015101", "62");
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The column count comes from a resource, so it is read again for the new configuration
        // and the adapter is redrawn.
        listView.setColumnCount(getResources().getInteger(
                R.integer.game_item_list_active_col));
        if (adapter != null)
            adapter.notifyDataSetChanged();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_favorite);
        emptyView = findViewById(R.id.empty_content_tip);
        retryView = findViewById(R.id.btn_retry);
        favoriteList = (MultiColLoadmoreListView) findViewById(R.id.appfavoritelist);
        favoriteList.getLoadingView().setState(LoadState.IDLE);
        listView = favoriteList.getListView();
        titleBar2 = (TitleBar) findViewById(R.id.title_bar2);
        titleBar2.setTitle(getString(R.string.my_favorite));
        titleBar2.setLeftButton(0, new MyFavoriteBackListener(this));
        lifecycleHelper.setPlaceholderResource(R.drawable.ic_header_bg);
        adapter = new AppFavoriteAdapter(this, lifecycleHelper);
        // The empty tip replaces the list only when the adapter has no items at creation; nothing
        // in this activity switches the list back to visible.
        if (adapter.getCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            favoriteList.setVisibility(View.INVISIBLE);
        }
        // Both pull gestures are off, so the list shows only what the adapter already holds.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setColumnCount(getResources().getInteger(
                R.integer.game_item_list_active_col));
        listView.setAdapter(adapter);
        favoriteReceiver = new MyFavoriteRefreshReceiver(this);
        IntentFilter favoriftFilter = new IntentFilter();
        favoriftFilter.addAction("action_com_baidu_appsearch_dataset_refreshed");
        registerReceiver(favoriteReceiver, favoriftFilter);
        CollectionUpdater.getInstance(this).startUpdate();
        retryView.setOnClickListener(new MyFavoriteRecommendListener(this));
    }

    @Override
    protected void onDestroy() {
        // favoriteReceiver is always set in onCreate, so it is unregistered here before the base
        // teardown.
        unregisterReceiver(favoriteReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        AppManager.getInstance(getApplicationContext())
                .refreshCollection();
        super.onResume();
    }

}
