/*
 * Shows unfinished and finished game downloads in a multi-column list and keeps that list current
 * as downloads progress or change state. initViews wires up the list, the moved header and the
 * adapter, then registers this activity with AppManager and DownloadManager. Each state or app
 * change runs rebuildDownloadLists, which splits AppManager's items into an unfinished list and a
 * finished list and sorts both. It then runs refreshAdapterItems, which copies both lists into the
 * adapter. A progress tick skips that rebuild and redraws only the one matching visible row. Back
 * navigation uses two intent flags to decide whether to open MainTabActivity before finishing.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.data.DownloadTask;
import com.baidu.gamecenter.data.RankComparator;
import com.baidu.gamecenter.data.TimeComparator;
import com.baidu.gamecenter.downloads.DownloadListener;
import com.baidu.gamecenter.downloads.DownloadStateChangeListener;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.downloads.DownloadRecord;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppItemRenderer;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadManagerAdapter;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.myapp.ItemViewHolder;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.ui.xlistview.ItemClickListener;
import com.baidu.gamecenter.ui.xlistview.MultiColLoadmoreListView;
import com.baidu.gamecenter.ui.xlistview.PlaAdapterView;
import com.baidu.gamecenter.ui.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DownloadManagerActivity extends BaseActivity implements
        DownloadListener, DownloadStateChangeListener,
        com.baidu.gamecenter.myapp.DownloadListener, ItemClickListener {

    private XListView listView;
    private DownloadManagerAdapter adapter = null;
    private AppManager appManager = null;
    private DownloadManager downloadManager;
    private TextView hintView;
    /**
     * Holds items that are not finished, sorted by RankComparator. It is cleared and refilled on
     * every rebuildDownloadLists call.
     */
    private List unfinishedApps = new ArrayList();
    /**
     * Holds finished items, sorted by TimeComparator. The adapter shows them after every
     * unfinished item.
     */
    private List finishedApps = new ArrayList();
    private RankComparator unfinishedComparator = new RankComparator();
    private TimeComparator finishedComparator = new TimeComparator();
    /**
     * Both flags are boxed and set from intent extras in onCreate. onBackPressed unboxes them, so
     * it relies on onCreate having run.
     */
    Boolean startFromNotification;
    Boolean startFromSpeedDownload;
    MultiColLoadmoreListView loadMoreListView = null;

    private void initViews() {
        lifecycleHelper.setPlaceholderResource(R.drawable.download_header_icon);
        loadMoreListView = (MultiColLoadmoreListView) findViewById(R.id.downloadingListView);
        listView = loadMoreListView.getListView();
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setupFooter();
        // The column count comes from a resource, so it can differ per configuration.
        // onConfigurationChanged applies it again.
        listView.setColumnCount(getResources().getInteger(R.integer.games_columns));
        loadMoreListView.getLoadingView().setState(LoadState.LOADING);
        appManager = AppManager.getInstance(this);
        adapter = new DownloadManagerAdapter(this, lifecycleHelper);
        // The header is added before the adapter is set. onItemClick relies on getHeaderViewsCount
        // to skip header positions.
        // The header stands in the page layout; the list takes it over from there.
        View header = findViewById(R.id.download_header);
        ((android.view.ViewGroup) header.getParent()).removeView(header);
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        downloadManager = DownloadManager.getInstance(getApplicationContext());
        hintView = (TextView)findViewById(R.id.downloadmanager_hint);
        hintView.setOnClickListener(new RecommendClickListener(this));
        // These registrations route onStateChanged, onDownloadStateChanged and onDownloadProgress
        // to this activity. The casts pick the addListener overload for each interface, and
        // onDestroy removes the two DownloadManager registrations the same way.
        appManager.addListener(this);
        downloadManager.addListener((DownloadListener) this);
        downloadManager.addListener((DownloadStateChangeListener) this);
    }

    /**
     * Refills the list returned by adapter.getItems() in place, then notifies the adapter. It
     * reads unfinishedApps and finishedApps, so rebuildDownloadLists must run first.
     */
    final synchronized void refreshAdapterItems() {
        // The adapter's own list is changed in place rather than replaced, so the adapter keeps
        // holding the same reference.
        ArrayList items = adapter.getItems();
        items.clear();
        // Unfinished rows come first and are filtered to AppItem instances. Finished rows follow
        // without a filter.
        for (DownloadTask o : (List<DownloadTask>) unfinishedApps)
            if (o instanceof AppItem)
                items.add((AppItem) o);
        items.addAll(finishedApps);
        adapter.notifyDataSetChanged();
    }

    /**
     * Recomputes both lists from AppManager's two maps. Example: the downloading map holds A
     * (DOWNLOADING) and B (DOWNLOAD_FINISH), and the waiting map holds B (finished) and C (not
     * finished). Unfinished becomes [A] and finished becomes [B]. B is not added twice, and C is
     * left out.
     */
    public synchronized void rebuildDownloadLists() {
        unfinishedApps.clear();
        finishedApps.clear();
        Iterator downloadingIter = appManager.getDownloadingItems()
                .values().iterator();
        AppItem appItem;
        while (downloadingIter.hasNext()) {
            appItem = (AppItem) downloadingIter.next();
            if (appItem.getState() == DownloadState.DOWNLOAD_FINISH) {
                finishedApps.add(appItem);
            } else {
                unfinishedApps.add(appItem);
            }
        }
        Iterator finishedIter = appManager.getWaitingItems().values()
                .iterator();
        // Only finished items are taken from the waiting map. The contains check keeps an item
        // already added from the downloading map from being listed twice.
        while (finishedIter.hasNext()) {
            appItem = (AppItem) finishedIter.next();
            if ((appItem.getState() == DownloadState.DOWNLOAD_FINISH)
                    && (!finishedApps.contains(appItem)))
                finishedApps.add(appItem);
        }
        Collections.sort(unfinishedApps, unfinishedComparator);
        Collections.sort(finishedApps, finishedComparator);
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onDownloadStateChanged(long downloadId, DownloadRecord dr) {
        // downloadId serves as the task key here. It is compared with the adapter's selected id and
        // with AppItem.downloadId. A popup open on the changed task is closed before the list
        // changes under it.
        if (downloadId == adapter.getSelectedId())
            adapter.dismissPopup();
        // Only the downloading map is searched, and the first item with a matching downloadId wins.
        Iterator iter = appManager.getDownloadingItems().values().iterator();

        DownloadTask item = null;
        while (iter.hasNext()) {
            AppItem app = (AppItem) iter.next();
            if (app.downloadId == downloadId) {
                item = app;
                break;
            }
        }
        if (item == null)
            return;

        // Each record state maps to a DownloadState. FAILED keeps the old filePath. Any other
        // record state leaves the item unchanged but still triggers the rebuild below.
        switch (dr.getState()) {
            case WAITING:
                item.filePath = dr.getFilePath();
                item.setState(DownloadState.WAITINGDOWNLOAD);
                break;
            case DOWNLOADING:
                item.filePath = dr.getFilePath();
                item.setState(DownloadState.DOWNLOADING);
                break;
            case FAILED:
                item.setState(DownloadState.DOWNLOAD_ERROR);
                break;
            case FINISH:
                item.filePath = dr.getFilePath();
                item.setState(DownloadState.DOWNLOAD_FINISH);
                break;
            default:
                break;
        }

        // The order matters: the adapter copy reads the lists that this rebuild produces.
        rebuildDownloadLists();
        refreshAdapterItems();
    }

    @Override
    public void onDownloadProgress(long downloadId, int downloadPercent) {
        int i = 0;
        DownloadTask item = null;
        for (Iterator iterator = appManager.getDownloadingItems().values()
                .iterator(); iterator.hasNext(); ) {
            AppItem app = (AppItem) iterator.next();
            if (app.downloadId == downloadId) {
                // Progress is stored on the item before the paused check. A paused item therefore
                // keeps the latest percent even though its row is not redrawn.
                app.progress = downloadPercent;
                item = app;
                break;
            }
        }
        if (item == null)
            return;
        if (item instanceof AppItem && ((AppItem)item).pausedDownload) {
            return;
        }
        // Only rows currently attached to the list are touched, and the loop stops at the first
        // row whose tagged item has the same downloadId. No full data-set refresh happens per
        // progress tick.
        while (i < listView.getChildCount()) {
            View view = listView.getChildAt(i);
            Object obj = view.getTag(R.id.downloadmanager_event_data);
            if (obj instanceof AppItem
                    && ((AppItem) obj).downloadId == item.downloadId) {
                // The row's default tag holds its ItemViewHolder, so the status text and progress
                // bar are updated in place.
                ItemViewHolder holder = (ItemViewHolder) view.getTag();
                AppItemRenderer.updateProgress((AppItem)item, holder.getStatusText(), holder.getProgressBar());
                break;
            }
            i++;
        }
    }

    @Override
    public void onItemClick(PlaAdapterView adapterView, View view,
                            int position, long id) {
        // Header rows take the first positions and are ignored.
        if ((position >= listView.getHeaderViewsCount())) {
            DownloadTask data = (DownloadTask) view.getTag(R.id.downloadmanager_event_data);
            if (data instanceof AppItem) {
                AppItem itemData = (AppItem)data;
                // The statistic is recorded on every AppItem click, even when the popup below is
                // then suppressed.
                StatisticProcessor.saveEventValues(this, "012705",
                        "app_download",
                        itemData.getKey());
                // No popup opens for an item with priority 0, an item in PACKING state, or an item
                // being silently installed.
                if (itemData.priority == 0 || itemData.getState() == DownloadState.PACKING || itemData.isSilentInstalling()) {
                    return;
                }
            }
            // A tag that is not an AppItem also reaches this call and gets a popup anchored on the
            // row's status view.
            adapter.showPopup(view.findViewById(R.id.downloadstatus),
                    data);
        }
    }

    @Override
    public void onStateChanged(String packageName, DownloadState appState) {
        rebuildDownloadLists();
        refreshAdapterItems();
    }

    @Override
    protected boolean canShowTip() {
        return true;
    }

    @Override
    public void onBackPressed() {
        StatisticProcessor.addEventValue(DownloadManagerActivity.this,
                "015101",
                "27");
        super.onBackPressed();
        // Decides whether to open MainTabActivity. After a notification start, it opens only when
        // activityStack is empty. Otherwise it opens only after a speed-download start. Example:
        // notification false and speed true give isStartFromActivity false, so MainTabActivity
        // starts before finish.
        boolean isStartFromActivity = false;
        if (startFromNotification)
            isStartFromActivity = activityStack.size() > 0;
        else
            isStartFromActivity = !startFromSpeedDownload;
        if (!isStartFromActivity) {
            Intent intent = new Intent(getApplicationContext(), MainTabActivity.class);
            intent.setPackage(getPackageName());
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The column count is read again for the new configuration, and any open popup is closed
        // before the rows are redrawn.
        listView.setColumnCount(getResources().getInteger(R.integer.games_columns));
        if (null != adapter) {
            adapter.dismissPopup();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs. titleBar is used only after that call
        // returns.
        setContentView(R.layout.download_manager_page);
        super.onCreate(savedInstanceState);
        titleBar.setTitle(getString(R.string.download_manager));
        titleBar.showBackButton(true);
        titleBar.setActionButton(0,
                new DownloadBackClickListener(this));
        // Both extras default to false when absent.
        startFromNotification = getIntent().getBooleanExtra("startFromDownloadNotification", false);
        startFromSpeedDownload = getIntent().getBooleanExtra("startFromSpeedDownload", false);
        initViews();
        if (startFromNotification) {
            StatisticProcessor.addEvent(this, "012702");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.dismissPopup();
        }
        // AppManager keeps this listener only weakly, so it needs no removal.
        downloadManager.removeListener((DownloadListener) this);
        downloadManager.removeListener((DownloadStateChangeListener) this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // adapter is null until initViews has run. The reload task starts only after setup.
        if (adapter != null) {
            (new DownloadLoadTask(this)).execute();
        }
        super.onResume();
    }
}
