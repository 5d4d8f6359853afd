/*
 * Runs an app list tab. It builds a paged RelateSearchRequest from the tab's data URL and puts the
 * results into an AppListAdapter. When the tab filters installed apps, it drops them while keeping
 * their time-axis labels. onScroll records the furthest adapter row the user has seen, and
 * buildExposureStats turns the rows seen since the last call into ShowCountRecord entries.
 * onActivated registers this controller as the list's scroll listener so that this tracking
 * happens.
 */
package com.baidu.gamecenter.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RelateSearchRequest;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.statistic.showcount.ShowCountRecord;
import com.baidu.gamecenter.ui.AppListAdapter;
import com.baidu.gamecenter.ui.LoadMoreListView;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用列表
 *
 */
class ListTabController extends BaseListFragment
implements AbsListView.OnScrollListener {

    /**
     * Highest adapter index seen so far; it only grows.
     */
    private int lastVisibleIndex = 0;
    /**
     * Last index already reported. At -1, the first report starts at index 0.
     */
    private int lastReportedIndex = -1;
    private int pageIndex = -1;
    
    public ListTabController(Context context, TabInfo tabInfo,
            LoadMoreListView listView, ImageLoadManager statsCollector) {
        super(context, tabInfo, listView, statsCollector);
        applyPadding();
    }
    
    /**
     * 特定视图类型下设置列表左右padding并去掉分割线
     */
    private void applyPadding() {
        // View types 7, 8, 9 and 10 get side padding and no dividers.
        int viewType = tabInfo.getViewType();
        if (viewType == 8
                || viewType == 7
                || viewType == 9
                || viewType == 10) {
            int padding = listView.getResources().getDimensionPixelSize(R.dimen.list_side_padding);
            listView.setPadding(padding, 0, padding, 0);
            listView.setDividerHeight(0);
        }
    }

    public void getExtra(final int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    void bindAdapter(ListAdapter adapter) {
        AppListAdapter baseAdapter = (AppListAdapter) adapter;
        // Empties the adapter's app list so the next page data starts from nothing.
        baseAdapter.getAppList().clear();
    }

    @Override
    void bindPageData(BaseRequest request, ListAdapter adapter) {
        AppListAdapter baseAdapter = (AppListAdapter) adapter;
        final List ret = ((RelateSearchRequest) request).getResultList();
        if (tabInfo.isFilterInstalled()) {
            List appList = new ArrayList();
            ConcurrentHashMap installedPkgs =
                    AppManager.getInstance(context).getItemsByPackage();
            // On an empty adapter the first result's time-axis label is blanked, so a first item
            // that is installed has no label to pass on.
            if (baseAdapter.getCount() == 0 && ret.size() > 0) {
                ((AppInfo) ret.get(0)).setTimeAxis("");
            }
            String recentTitle = "";
            // Installed apps are skipped, but a skipped app's label moves to the next kept app
            // that has none. For example, [A installed "Today", B unlabeled] keeps B labeled
            // "Today". The carried label is cleared after each kept app.
            for (Iterator<AppInfo> it = ret.iterator(); it.hasNext();) {
                AppInfo info = it.next();
                if (!installedPkgs.containsKey(info.getPackageName())) {
                    if (!TextUtils.isEmpty(recentTitle) &&
                            TextUtils.isEmpty(info.getTimeAxis())) {
                        info.setTimeAxis(recentTitle);
                    }
                    appList.add(info);
                    recentTitle = "";
                } else if (!TextUtils.isEmpty(info.getTimeAxis())) {
                    recentTitle = info.getTimeAxis();
                }
            }
            baseAdapter.getAppList().putAll(appList);
        } else {
            baseAdapter.getAppList().putAll(ret);
        }
    }

    @Override
    boolean hasMorePages(BaseRequest request) {
        return ((RelateSearchRequest) request).hasMore();
    }

    @Override
    BaseAdapter createAdapter() {
        AppListAdapter baseAdapter = new AppListAdapter(context, statsListener,
        tabInfo.getViewType());
        return baseAdapter;
    }

    @Override
    BaseRequest setLayoutId(final int pageIndex) {
        RelateSearchRequest request = new RelateSearchRequest(
                context, tabInfo.getDataUrl());
        request.setPage(pageIndex);
        if (!TextUtils.isEmpty(tabInfo.getFromParam())) {
            request.setFromParam(tabInfo.getFromParam());
        }
        request.setDefaultTab(tabInfo.isDefaultTab());
        return request;
    }

    /**
     * Returns null when no new rows were seen or the adapter is empty. Otherwise it returns one
     * record per AppInfo row from lastReportedIndex+1 to lastVisibleIndex.
     */
    public ArrayList buildExposureStats() {
        int count = adapter.getCount();
        ArrayList stats = null;
        if (lastVisibleIndex > lastReportedIndex && count != 0) {
            stats = new ArrayList();
            // Items are read as page end indices. With items=[19,39], index 25 gets page 1; index
            // 45 also gets page 1, because the last boundary absorbs every later index.
            int nextBoundary = (Integer) items.get(0);
            int page = 0;
            while (++lastReportedIndex <= lastVisibleIndex) {
                // Indices past the adapter's size are skipped, but they still count as reported.
                if (lastReportedIndex >= count) {
                    continue;
                }
                final Object item = adapter.getItem(lastReportedIndex);
                if (!(item instanceof AppInfo)) {
                    continue;
                }
                final AppInfo appInfo = (AppInfo) item;
                final ShowCountRecord stat = new ShowCountRecord();
                stat.docId = appInfo.getDocid();
                stat.stamp = System.currentTimeMillis();
                stat.position = lastReportedIndex;
                stat.source = appInfo.getFromParam();
                while (lastReportedIndex > nextBoundary &&
                        items.size() > page + 1) {
                    nextBoundary = (Integer) items.get(++page);
                }
                stat.page = page;
                stats.add(stat);
            }
            // The loop leaves the index one past lastVisibleIndex, so it is set back explicitly.
            lastReportedIndex = lastVisibleIndex;
        }
        return stats;
    }

    @Override
    public void onActivated() {
        super.onActivated();
        listView.setOnScrollListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
    long id) {
        Object object = parent.getItemAtPosition(position);
        if (object == null) {
            return;
        }
        AppInfo appInfo = (AppInfo) object;
        if (appInfo.isAsset()) {
            // An asset row never opens content; it only triggers loadMore, and only when
            // canLoadMore is false.
            if (!canLoadMore) {
                listView.loadMore();
            }
            return;
        }

        AppUtils.openAppContent(context, appInfo);
        StatisticProcessor.addEventValues(context,
            "014301", new String[]{appInfo.getDocid()});
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Subtracting the header count turns the list position into an adapter index.
        int count = view.getLastVisiblePosition()
                - ((ListView) view).getHeaderViewsCount();
        if (count > lastVisibleIndex) {
            lastVisibleIndex = count;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
