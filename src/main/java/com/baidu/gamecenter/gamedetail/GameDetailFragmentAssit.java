/*
 * A detail-page tab that lists strategy summaries and discussion items in a multi-column load-more
 * list. onCreateView builds GameDetailAdapter and wires up the list, leaving it invisible with the
 * loading view in its LOADING state. onShown then copies detail.strategies into the adapter once,
 * starts the info request on the first showing only, and positions the loading view.
 * requestBarData runs BarDataLoadTask at most once per instance, onActivityResult raises a
 * comment's support count, and isReady reports whether the list sits at its top.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.discussArea.DiscussInfo;
import com.baidu.gamecenter.request.InfoRequest;
import com.baidu.gamecenter.request.RelatedRequest;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.ui.LoadingAndFail;
import com.baidu.gamecenter.ui.xlistview.MultiColLoadmoreListView;
import com.baidu.gamecenter.ui.xlistview.XListView;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.Pair;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GameDetailFragmentAssit extends GameDetailFragmentBase
{

    protected View rootView;
    XListView xListView;
    MultiColLoadmoreListView multiColList;
    View emptyView;
    private LoadingAndFail loadingView;
    boolean initialized = false;
    boolean loadingStarted;
    boolean pending;
    String pendingKey;
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd");

    /**
     * The page that startRelatedRequest asks for.
     */
    int pageNo = 1;
    int pageCount = 1;

    RelatedRequest relatedRequest;
    InfoRequest infoRequest;
    GameDetailAdapter adapter;
    boolean hasMore = true;

    public static GameDetailFragmentAssit newInstance(AppDetail info)
    {
        GameDetailFragmentAssit fragment = new GameDetailFragmentAssit();
        // Arguments are replaced only when info is given; otherwise the empty Bundle from the base
        // constructor stays.
        if (info != null)
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_KEY_GAME_DETAIL_INFO", info);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    void sortAndFilter(List<DiscussInfo> newComments)
    {
        int visibility = 0;
        Pair pair = NetworkUtils.getTimeRange(visibility);
        // Items are sorted with DiscussItemComparator. Each item whose server timestamp is older
        // than pair.first from getTimeRange is then removed in place through the iterator. A null
        // list is left alone.
        if (newComments != null)
        {
            Collections.sort(newComments, new DiscussItemComparator(this));
            for (Iterator<DiscussInfo> iterator = newComments.iterator(); iterator
                    .hasNext();)
            {
                if (iterator.next().getServerTest().timestamp < (Long) pair.first)
                {
                    iterator.remove();
                }
            }
        }
    }

    final void startRelatedRequest()
    {
        String relatedUrl = UrlConfig.getInstance(activity).getStrategyListUrl();
        relatedRequest = new RelatedRequest(activity, relatedUrl);
        // Sets up a RelatedRequest for the strategy list URL with five items per page at the
        // current pageNo.
        relatedRequest.setPageSize(5);
        relatedRequest.setPage(pageNo);
    }

    void startInfoRequest()
    {
        infoRequest = new InfoRequest(activity);
        // Requires detail to be non-null; ThreadDataListener receives the result.
        infoRequest.setPid(detail.getPackageid());
        infoRequest.start(new ThreadDataListener(this));
    }

    private void initListView()
    {
        multiColList = (MultiColLoadmoreListView) rootView.findViewById(
                R.id.all_multi_coll_list);
        xListView = multiColList.getListView();
        loadingView = multiColList.getLoadingView();
        // The column count comes from a resource; pull-to-refresh is off and load-more is on.
        xListView.setColumnCount(getResources().getInteger(R.integer.app_center_col));
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(true);
        // The list starts invisible while the loading view shows LOADING.
        xListView.setVisibility(View.INVISIBLE);
        xListView.setAdapter(adapter);
        emptyView = rootView.findViewById(R.id.game_detail_empty_text);
        multiColList.getLoadingView().setState(LoadState.LOADING);
    }

    /**
     * Requires loadingView from initListView. It is centred when getHeaderState() returns 1; otherwise
     * it is horizontally centred below a fixed top margin.
     */
    final void layoutLoading()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (activity.getHeaderState() == 1)
        {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        else
        {
            float top = this.activity.getResources().getDimension(
                    R.dimen.discuss_area_loading_top);
            params.topMargin = (int) top;
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        loadingView.setLayoutParams(params);
    }

    final void requestBarData()
    {
        if (detail != null)
        {
            // The check and set of loadingStarted are synchronized, and the flag is never cleared
            // here, so the task starts at most once. A null detail skips it without setting the
            // flag.
            synchronized (this)
            {
                if (this.loadingStarted)
                {
                    return;
                }
                this.loadingStarted = true;
            }

            new BarDataLoadTask(this).executeTask(new String[] {detail.tieba_name});
        }
    }

    @Override
    public boolean isReady()
    {
        boolean isReady = false;

        // Ready only when the first item is at position 0 and its top edge sits exactly at the
        // list top; an empty list is never ready.
        if (this.xListView.getFirstVisibleItem() == 0
                && this.xListView.getChildCount() > 0)
        {
            isReady = this.xListView.getChildAt(0).getTop() == 0;
        }
        return isReady;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // For result code 3, the comment whose id equals the item_id extra has its support count
        // raised by one; the first match ends the loop.
        if (resultCode == 3)
        {
            String commentId = data
                    .getStringExtra("item_id");
            if (commentId != null)
            {
                for (Object obj : adapter.comments)
                {
                    DiscussInfo item = (DiscussInfo) obj;
                    if (TextUtils.equals(item.getId(), commentId))
                    {
                        item.setSupportNum(item.getSupportNum() + 1);
                        break;
                    }
                }
            }
        }
        // The adapter is refreshed after every result, not just code 3.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShown()
    {
        super.onShown();
        // Summaries are filled only while the adapter has none, so repeated showings do not
        // duplicate them.
        if (detail != null && detail.strategies != null
                && adapter.summaries.size() == 0)
        {
            adapter.summaries.addAll(detail.strategies);
            adapter.notifyDataSetChanged();
        }

        // The info request starts only on the first showing.
        if (!initialized)
        {
            startInfoRequest();
            initialized = true;
        }

        layoutLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated with a null parent, so the layout params of the layout root are
        // not applied.
        this.rootView = inflater.inflate(R.layout.game_detail_fragment, null);
        adapter = new GameDetailAdapter(this);
        initListView();
        return rootView;
    }
}
