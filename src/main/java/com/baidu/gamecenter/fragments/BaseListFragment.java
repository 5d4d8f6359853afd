/*
 * Base for a tab that shows a paged list in a LoadMoreListView. Subclasses supply the adapter, the
 * request for a page number, how a page is bound, and whether more pages follow. onTrigger starts
 * the request for page currentPage+1 and, for page 0 with a cache id, also asks for cached data.
 * FirstPageLoadListener may show that cached page early, while NextPageLoadCallback passes the
 * network result to appendPage. appendPage advances currentPage, refreshes the adapter and updates
 * load-more state. currentPage starts at -1, so attachList starts the first load when nothing has
 * arrived yet.
 */
package com.baidu.gamecenter.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestCallback;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.ui.Callback;
import com.baidu.gamecenter.ui.LoadMoreListView;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.ArrayList;

public abstract class BaseListFragment extends TabContent
implements AdapterView.OnItemClickListener, Callback {
    /**
     * Request in flight; onTrigger cancels it before building the next one.
     */
    private BaseRequest loadingRequest;
    protected BaseAdapter adapter;
    protected LoadMoreListView listView;
    /**
     * Adapter item count recorded after each page in arrival order, cleared when page 0 is
     * appended.
     */
    protected ArrayList items;
    protected boolean canLoadMore;
    /**
     * Index of the last page appended from the network; -1 until the first page arrives.
     */
    int currentPage;
    /**
     * True while a cached first page is on screen and the network page has not replaced it yet.
     */
    boolean pendingFirstPage;
    boolean hasMore;
    private boolean loadQueued;
    private RequestCallback firstPageCallback;
    private RequestListener nextPageCallback;
    protected ImageLoadManager statsListener;

    public BaseListFragment(Context paramContext, TabInfo paramTabInfo, LoadMoreListView paramLoadMoreListView, ImageLoadManager paramImageLoadManager) {
        super(paramContext, paramTabInfo);
        this.currentPage = -1;
        this.hasMore = true;
        this.canLoadMore = true;
        this.pendingFirstPage = false;
        this.loadQueued = false;
        this.items = new ArrayList();
        this.firstPageCallback = new FirstPageLoadListener(this);
        this.nextPageCallback = new NextPageLoadCallback(this);
        this.listView = paramLoadMoreListView;
        this.statsListener = paramImageLoadManager;
        // Runs last so createAdapter overrides can use context and statsListener, which are
        // already set. Subclass constructor bodies have not run yet at this point.
        this.adapter = createAdapter();
    }

    abstract BaseAdapter createAdapter();

    /**
     * Builds the request for the given zero-based page number.
     */
    abstract BaseRequest setLayoutId(int paramInt);

    void onLoadError() {}

    void onLoadStart() {}

    void onPageLoaded() {
    }

    @Override
    public void onActivated()
    {
        BaseAdapter localBaseAdapter = getAdapter();
        // An adapter that also implements the scroll interface becomes the list's scroll listener.
        if ((localBaseAdapter instanceof AbsListView.OnScrollListener))
            this.listView.setOnScrollListener((AbsListView.OnScrollListener) localBaseAdapter);
        attachList(this.listView);
    }

    public BaseAdapter getAdapter() {
        return this.adapter;
    }

    abstract void bindAdapter(ListAdapter paramListAdapter);

    abstract void bindPageData(BaseRequest paramBaseRequest, ListAdapter paramListAdapter);

    void attachList(LoadMoreListView paramLoadMoreListView) {
        paramLoadMoreListView.setAdapter(this.adapter);
        paramLoadMoreListView.setLoadMoreListener(this);
        this.listView = paramLoadMoreListView;
        this.listView.setOnItemClickListener(this);
        // Nothing has arrived from the network yet, so the first page is requested.
        if (this.currentPage < 0)
            onTrigger();
        // canLoadMore is false after a failed request, so the list shows the error footer instead
        // of load-more.
        if (canLoadMore)
            paramLoadMoreListView.setLoadMoreEnabled(this.hasMore);
        else
            paramLoadMoreListView.showLoadError();
    }

    abstract boolean hasMorePages(BaseRequest paramBaseRequest);

    void appendPage(BaseRequest paramBaseRequest) {
        // A cached first page was shown; drop it before binding the real one.
        if (this.pendingFirstPage) {
            // Lets the subclass reset the adapter so the cached rows are not kept next to the
            // network rows.
            bindAdapter(this.adapter);
            this.pendingFirstPage = false;
        }
        bindPageData(paramBaseRequest, this.adapter);
        // currentPage becomes the page just bound; the first network page moves it from -1 to 0.
        this.currentPage = (1 + this.currentPage);
        if (this.callback != null) {
            this.callback.onDataLoaded(this.currentPage, paramBaseRequest, false);
        }
        this.adapter.notifyDataSetChanged();
        addPageResult(this.currentPage, this.adapter.getCount());
        // The subclass decides from the request whether another page exists, and the list's
        // load-more state follows that answer.
        this.hasMore = hasMorePages(paramBaseRequest);
        this.canLoadMore = true;
        if (this.listView != null)
            this.listView.setLoadMoreEnabled(this.hasMore);
        onPageLoaded();
        // A load queued during this request starts only after the page is fully applied.
        if (this.loadQueued) {
            this.loadQueued = false;
            onTrigger();
        }
    }

    void addPageResult(int paramInt1, int paramInt2) {
        // Page 0 restarts the record, so a reload does not keep counts from an earlier run.
        if (paramInt1 == 0)
            this.items.clear();
        this.items.add(Integer.valueOf(paramInt2));
    }

    @Override
    public void onTrigger()
    {
        if (this.loadingRequest != null)
            this.loadingRequest.cancel();
        this.canLoadMore = true;
        this.loadingRequest = setLayoutId(1 + this.currentPage);
        // The cache is consulted only for page 0 and only when the tab has a cache id; other
        // requests are reset. Both paths then start the network load with nextPageCallback.
        if ((1 + this.currentPage == 0) && (!TextUtils.isEmpty(this.tabInfo.getCacheId())))
            this.loadingRequest.loadWithCache(this.tabInfo.getCacheId(), this.firstPageCallback);
        else
            this.loadingRequest.reset();
        // Reports the page number about to be loaded before the request starts.
        if (this.callback != null)
            this.callback.onTabSelected(1 + this.currentPage);
        this.loadingRequest.start(this.nextPageCallback);
        onLoadStart();
    }
}
