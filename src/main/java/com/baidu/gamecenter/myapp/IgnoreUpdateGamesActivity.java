/*
 * Shows the list of games whose updates were ignored. onCreate sets the layout and titles the bar
 * with the ignored-item count from AppManager. It then schedules a delayed start task unless data
 * is already loaded, and registers IgnoreUpdateGamesToastReceiver for the three refresh broadcast
 * actions. Pull-to-refresh posts a delayed user-request task, and the receiver later reaches back
 * into listView to stop the refresh. onResume rebuilds the sort entries so the count stays
 * current. onDestroy marks the activity destroyed, clears AppManager listeners and unregisters the
 * receiver.
 */
package com.baidu.gamecenter.myapp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.local.SortTypeItem;
import com.baidu.gamecenter.myapp.local.SortTypeSelectionView;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.TitleBar;
import com.baidu.gamecenter.ui.xlistview.ScrollListener;
import com.baidu.gamecenter.ui.xlistview.XListView;
import com.baidu.gamecenter.util.AppUtils;

import java.util.ArrayList;

/**
 * 忽略更新游戏列表页
 */
public class IgnoreUpdateGamesActivity extends BaseActivity implements RefreshListener, ScrollListener {

    private ImageView headerImage;
    /**
     * Package-visible so IgnoreUpdateGamesToastReceiver can call stopRefresh on it; nothing in
     * this class assigns it, and the receiver checks it for null first.
     */
    XListView listView = null;
    UpdatableAppsAdapter adapter = null;
    /**
     * Read only in initLoadingView; while it is false the delayed start task is posted.
     */
    boolean dataLoaded = false;

    private Handler handler = new Handler();
    private IgnoreUpdateGamesToastReceiver toastReceiver = null;

    private TitleBar titleBar = null;
    private SortTypeSelectionView sortTypeView = null;
    boolean destroyed = false;

    /**
     * Builds two entries, each pairing display text with its string resource id. For example, with
     * 3 ignored items the all-games text is title_allgames formatted with 3, followed by the
     * single-games entry.
     */
    private ArrayList createSortItems(Context context) {
        ArrayList gameTypes = new ArrayList();
        String allGamesTypeText = context.getString(R.string.title_allgames, AppManager.getInstance(getApplicationContext()).getIgnoredItems().size());
        SortTypeItem allGamesType = new SortTypeItem(allGamesTypeText, R.string.title_allgames);
        gameTypes.add(allGamesType);
        SortTypeItem singleGameType = new SortTypeItem(context.getString(R.string.title_singlegames), R.string.title_singlegames);
        gameTypes.add(singleGameType);
        return gameTypes;
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // Uses the same formatted count as the all-games sort entry, so title and entry show the
        // same number.
        titleBar.setTitle(getResources().getString(R.string.title_allgames, AppManager.getInstance(getApplicationContext()).getIgnoredItems().size()));
        titleBar.setLeftButton(0, new IgnoreListBackClickListener(this));
    }

    private void initLoadingView() {
        headerImage = (ImageView) findViewById(R.id.listview_loading_view).findViewById(R.id.progress_bar_view);
        if (!dataLoaded) {
            // Posted on the handler with a 500 ms delay, so it runs only after onCreate and the
            // current lifecycle pass have returned.
            handler.postDelayed(new IgnoreUpdateInitRunnable(this), 500);
        }
    }

    @Override
    public void onRefresh() {
        // Each pull-to-refresh posts a fresh task 1000 ms later; earlier pending tasks are not
        // removed.
        handler.postDelayed(new UserRequestRunnable(this), 1000);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Does nothing while sortTypeView is null. Otherwise it replaces the entries so the all-games
     * label picks up the latest ignored count.
     */
    public void refreshSortTypes() {
        if (sortTypeView != null) {
            sortTypeView.setSortTypes(createSortItems(this), null);
        }
    }

    @Override
    public void notifyUpdated() {
        // Recomputes the title from AppManager's ignored-item count, as initTitleBar does,
        // whenever listeners report a change.
        titleBar.setTitle(getResources().getString(R.string.title_allgames, AppManager.getInstance(getApplicationContext()).getIgnoredItems().size()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initTitleBar and initLoadingView look up
        // views in it, so both must come after this call.
        setContentView(R.layout.myapp_ignoremygames_layout_ui);

        super.onCreate(savedInstanceState);
        lifecycleHelper.setPlaceholderResource(R.drawable.shellpo_icon);
        initTitleBar();

        initLoadingView();

        // These three actions are exactly the ones the receiver distinguishes: two success forms
        // and one failure.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.baidu.gamecenter.action.REFRESH");
        filter.addAction("com.baidu.gamecenter.action.refresh.FAILED");
        filter.addAction("com.baidu.gamecenter.action.NORMALREFRESH");
        toastReceiver = new IgnoreUpdateGamesToastReceiver(this);
        registerReceiver(toastReceiver, filter);
        StatisticProcessor.addEvent(this, "011602");
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
        // Clears every listener on the shared AppManager instance rather than removing one
        // specific listener.
        AppManager.getInstance(this).clearAppListeners();
        // The receiver is only created and registered in onCreate, so the null check covers a
        // destroy without it.
        if (toastReceiver != null) {
            unregisterReceiver(toastReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppUtils.showSilentUpdateFinished(this);
        // Runs before super.onResume, so the sort labels already carry the current count when the
        // screen resumes.
        refreshSortTypes();
        super.onResume();
    }


}
