/*
 * Shows topics in a paged multi-column list. initListView starts one request at a time, guarded by
 * the loading flag. On page 0 with a cache id, the cached page goes to FirstLoadCallback before
 * the network result goes to LoadCallback. LoadCallback appends rows, advances pageIndex and
 * clears the flag, and onLoadMore asks for the next page only while the last loader reports more.
 * Tapping a topic builds a TopicRequest URL and opens it as a tab page.
 */
package com.baidu.gamecenter.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.ViewPagerTabActivity;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.data.TopicInfo;
import com.baidu.gamecenter.discussArea.AbstractListTabFragment;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.DetailListRequest;
import com.baidu.gamecenter.request.RequestCallback;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.request.TopicRequest;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.ui.SubItemAdapter;
import com.baidu.gamecenter.ui.xlistview.ItemClickListener;
import com.baidu.gamecenter.ui.xlistview.PlaAdapterView;

import java.util.List;

/**
 * 专题列表
 */
public class TopicsListFragment extends AbstractListTabFragment implements
ItemClickListener {
    /**
     * Created lazily by createAdapter; both callbacks append to it through showTopics.
     */
    SubItemAdapter listAdapter;
    /**
     * Next page to request; LoadCallback advances it.
     */
    int pageIndex = 0;
    private DetailListRequest topicLoader;
    /**
     * Set by initListView and cleared by LoadCallback on both success and failure.
     */
    boolean loading;

    private RequestCallback firstLoadCallback = new FirstLoadCallback(this);
    private RequestListener loadCallback = new LoadCallback(this);

    private DetailListRequest createLoader(int pageIndex) {
        DetailListRequest loader = new DetailListRequest(getActivity(),
                tabInfo.getDataUrl());
        loader.setPage(pageIndex);
        if (!TextUtils.isEmpty(tabInfo.getFromParam())) {
            loader.setFromParam(tabInfo.getFromParam());
        }
        return loader;
    }

    /**
     * 更新列表
     * 
     * @param request
     *        - DetailListRequest
     */
    void showTopics(BaseRequest request) {
        List items = ((DetailListRequest) request).getItems();
        listAdapter.addItems(items);
        listAdapter.notifyDataSetChanged();
        // userVisible follows whether the adapter now holds any rows.
        this.userVisible = !(listAdapter.isEmpty());
    }

    public static TopicsListFragment newInstance(TabInfo tabInfo) {
        TopicsListFragment listFragment = new TopicsListFragment();
        listFragment.setTabInfo(tabInfo);
        return listFragment;
    }

    /**
     * 加载列表数据
     */
    final void initListView() {
        // The check and set happen together under the lock, so only one caller gets past until the
        // flag is cleared.
        synchronized (this) {
            if (loading) {
                return;
            }
            loading = true;
        }

        topicLoader = createLoader(pageIndex);
        // Only the first page with a cache id shows cached rows first; the network request starts
        // in every case.
        if (pageIndex == 0 && !TextUtils.isEmpty(tabInfo.getCacheId())) {
            topicLoader.loadWithCache(tabInfo.getCacheId(), firstLoadCallback);
        } else {
            topicLoader.reset();
        }
        topicLoader.start(loadCallback);
    }

    @Override
    public void onItemClick(PlaAdapterView parent, View view, int pos, long id) {
        Object item = parent.getItemAtPosition(pos);
        if (item == null) {
            return;
        }
        TopicInfo tInfo = (TopicInfo) item;
        StatisticProcessor.addEventValues(getActivity(), "010904",
                tInfo.getTopicId(), "42");
        // The request is used only to build the full URL of the topic page.
        final TopicRequest request = new TopicRequest(getActivity());
        request.setTid(tInfo.getTopicId());
        if (!TextUtils.isEmpty(tInfo.getFromParam())) {
            request.setFromParam(tInfo.getFromParam());
        }
        ViewPagerTabActivity.startTabPage(getActivity(), request.buildFullUrl(),
                tInfo.getTopicName(), 1, tInfo.getFromParam());
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // No new page is requested before the first loader exists or after it reports no more
        // pages.
        if (topicLoader != null && topicLoader.hasMore()) {
            initListView();
            StatisticProcessor.addEventValue(getActivity(), "011706",
                    String.valueOf(tabInfo.getPageType()));
        }
    }

    @Override
    protected synchronized BaseAdapter createAdapter() {
        if (listAdapter == null) {
            listAdapter = new SubItemAdapter(getActivity(), baseActivityData);
        }
        return listAdapter;
    }

    @Override
    protected void initContent() {
        xListView.setPageSize(getResources().getInteger(R.integer.topics_column_nums));
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(false);
        xListView.setOnItemClickListener((ItemClickListener) this);
        multiColListView.getLoadingView().setState(LoadState.LOADING);
        initListView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The column count is read again because a configuration change can give the resource a
        // different value.
        xListView.setPageSize(getResources().getInteger(R.integer.topics_column_nums));
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the loader makes both callbacks return early through isCancelled.
        if (topicLoader != null) {
            topicLoader.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }
}
