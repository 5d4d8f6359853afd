/*
 * Tab page that puts a banner slider and an entry module above a load-more list, and fills them
 * from paged request results. createPresenter builds the list controller, whose onDataLoaded
 * callback binds entries, builds or refreshes the slider and attaches the stored scroll listener
 * when more pages exist. onCreateView builds the views through initViews and initSlider, so
 * listView, emptyView and sliderView are set before any callback runs. On stop it queues banner
 * and list exposure records when statistics are enabled, and onDestroy unregisters the
 * connectivity receiver and releases the slider.
 */
package com.baidu.gamecenter.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.baidu.gamecenter.MainActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.Banner;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.request.BasePagedRequest;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.statistic.StatisticReporter;
import com.baidu.gamecenter.statistic.showcount.ShowCountRecord;
import com.baidu.gamecenter.statistic.showcount.ShowCountRecorder;
import com.baidu.gamecenter.ui.LoadMoreListView;
import com.baidu.gamecenter.ui.slider.EntryView;
import com.baidu.gamecenter.ui.slider.SliderAdapter;
import com.baidu.gamecenter.ui.slider.SliderView;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.config.ConfigManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppTabFragment extends TabFragment implements FragmentCallback {

    private SliderView sliderView;
    SliderAdapter sliderAdapter;
    protected LoadMoreListView listView;
    private AbsListView.OnScrollListener scrollListener;
    protected EntryView entryView;
    /**
     * Entry items from the last successful paged result, bound into entryView.
     */
    protected List entries;
    /**
     * banner list
     */
    List sliderItems;
    private View emptyView;
    /**
     * Set once banner exposures are queued, so initTabs sends them at most once per fragment
     * instance.
     */
    private boolean statsReported = false;

    /**
     * broadcast receiver to monitor network changes
     */
    private BroadcastReceiver receiver = new ConnectivityChangeReceiver(this);

    protected View headerView;

    /**
     * Only page type 0 yields a controller: view type 3 gets a SearchResultFragment, any other
     * view type a ListTabController that also fetches extras. Other page types return null. Both
     * use this fragment as their callback, so their load results reach onDataLoaded.
     */
    @Override
    protected TabContent createPresenter(TabInfo ti) {
        ListTabController adapter = null;
        int type = ti.getPageType();
        switch (type) {
        case 0:
            if (ti.getViewType() == 3) {
                adapter = new SearchResultFragment(getActivity(), ti, listView,
                        statsHelper);
                adapter.setCallback(this);
            } else {
                adapter = new ListTabController(getActivity(), ti, listView,
                        statsHelper);
                adapter.setCallback(this);
                adapter.getExtra(type);
            }
            break;
        default:
            break;
        }
        return adapter;
    }

    /**
     * Scrolls the current list back to the top. The synthetic ACTION_CANCEL ends any touch the
     * list is tracking so that setSelection(0) is not overridden, and the obtained event is
     * recycled to the pool. Returns quietly when there is no presenter or its list is not built.
     */
    @Override
    public void loadContent() {
        if (currentPresenter == null) {
            return;
        }
        BaseListFragment current = (BaseListFragment) currentPresenter;
        if (current.listView == null) {
            return;
        }
        MotionEvent me = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0f,
                0.0f, 0);
        current.listView.dispatchTouchEvent(me);
        me.recycle();
        current.listView.setSelection(0);
    }

    /**
     * Shows the empty placeholder only when the first tab is selected; onCountChanged and fresh
     * network data hide it again.
     */
    @Override
    public void onTabSelected(int pos) {
        if (pos == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCountChanged(int totalCount, int newCount) {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Cached results leave the placeholder as it is, so it hides only on network data. Errors,
     * null requests and non-paged requests stop before any other view is touched. If entries are
     * present but the activity is gone, the method returns before banners and paging are updated.
     */
    @Override
    public void onDataLoaded(int err, BaseRequest req, boolean isFromCache) {
        if (!isFromCache && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }

        if (err != 0 || req == null) {
            return;
        }
        if (!(req instanceof BasePagedRequest)) {
            return;
        }

        BasePagedRequest request = (BasePagedRequest) req;

        entries = request.getEntries();
        if (entries != null && entries.size() > 0 && entryView != null) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            entryView.bindEntries(activity, entries, statsHelper);
        }

        // update banners.
        sliderItems = request.getBanners();
        if (sliderItems != null && sliderItems.size() > 0) {
            // The adapter is built only once. The first non-empty banner list reveals the shades
            // and the slider, and later lists only have their images preloaded through the
            // existing adapter.
            if (sliderAdapter == null) {
                sliderView.findViewById(R.id.slider_shade_top).setVisibility(
                        View.VISIBLE);
                sliderView.findViewById(R.id.slider_shade_bottom)
                        .setVisibility(View.VISIBLE);
                sliderAdapter = new SliderAdapter(getActivity(), sliderItems,
                        statsHelper);
                sliderView.setAdapter(sliderAdapter);
                sliderView.setVisibility(View.VISIBLE);
            } else {
                sliderAdapter.preloadImages(sliderItems);
            }
        }

        // Here userVisible means another page can be loaded; the stored scroll listener is
        // attached only then, which matches the check in setScrollListener.
        userVisible = !NetworkUtils.isEmpty(request.getMoreUrl());
        if (scrollListener != null && userVisible) {
            listView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Must run after listView is assigned, since it adds the slider header to that list.
     */
    protected void initSlider(LayoutInflater inflater, ViewGroup container) {
        headerView = inflater.inflate(R.layout.slider_widget, null);
        sliderView = (SliderView) headerView.findViewById(R.id.gallery);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        float padding = getActivity().getResources().getDimension(
                R.dimen.page_padding_width);
        float reservedSpace = padding * 2; // paddings on both sides.
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // slider height is 27.92% of the screen width minus paddings on both
        // sides.
        int sliderHeight = (int) (0.2792f * (dm.widthPixels - reservedSpace));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, sliderHeight);
        sliderView.setLayoutParams(lp);

        entryView = (EntryView) headerView.findViewById(R.id.module);

        listView.addHeaderView(headerView);
    }

    /**
     * initialize views
     * 
     */
    protected void initViews(View inflatedView, LayoutInflater inflater,
            ViewGroup container) {
        emptyView = inflatedView.findViewById(R.id.page_empty);
        listView = (LoadMoreListView) inflatedView
                .findViewById(R.id.xlistview_base_list);

        // Headers are added in this order: optional spacer, slider, then tab header. The spacer is
        // added unless the arguments set BUNDLE_KEY_IS_HAS_SIBBING to false, and with no arguments
        // it is always added.
        boolean needHeaderSpace = true;
        Bundle arg = getArguments();
        if (arg != null) {
            needHeaderSpace = arg.getBoolean("BUNDLE_KEY_IS_HAS_SIBBING", true);
        }
        if (needHeaderSpace) {
            View headerSpace = inflater.inflate(R.layout.xlistview_header_space, null);
            listView.addHeaderView(headerSpace);
        }

        initSlider(inflater, container);

        View headerTabView = createHeaderView();
        listView.addHeaderView(headerTabView);
    }

    /**
     * The listener is swapped on the list only while more pages exist. Otherwise it is just
     * stored, and onDataLoaded attaches it once a result reports a next page.
     */
    @Override
    public void setScrollListener(AbsListView.OnScrollListener l) {
        super.setScrollListener(l);
        if (listView != null && userVisible) {
            if (scrollListener != null) {
                listView.removeOnScrollListener(scrollListener);
            }

            if (l != null) {
                listView.addOnScrollListener(l);
            }
        }
        scrollListener = l;
    }

    /**
     * Records a tab visit and flushes it right away, but only when a presenter exists and the host
     * is MainActivity.
     */
    @Override
    protected void startLoading() {
        if (currentPresenter != null && getActivity() instanceof MainActivity) {
            StatisticReporter reporter = StatisticReporter
                    .getInstance(getActivity());
            reporter.addTabVisit(tabId, getTabInfo().getName());
            reporter.flush();
        }
    }

    /**
     * Queues one show-count record of type 1 per banner, stamped with the current time, when
     * statistics are on and banners exist. It is called from onStop, and statsReported limits it
     * to a single batch.
     */
    public void initTabs() {
        if (!ConfigManager.getInstance(
                getActivity().getApplicationContext())
                .isStatisticEnabled()) {
            return;
        }
        if (sliderItems == null || sliderItems.size() == 0 || statsReported) {
            return;
        }
        ArrayList<ShowCountRecord> list = new ArrayList<ShowCountRecord>();
        for (Iterator iterator = sliderItems.iterator(); iterator.hasNext();) {
            Banner banner = (Banner) iterator.next();
            ShowCountRecord record = new ShowCountRecord();
            record.type = 1;
            record.dataUrl = banner.getDataUrl();
            record.source = banner.getFromParam();
            record.stamp = System.currentTimeMillis();
            list.add(record);
        }
        ShowCountRecorder.getInstance(
                getActivity().getApplicationContext()).enqueue(list);
        statsReported = true;
    }

    @Override
    protected void onPresenterAttached() {
        super.onPresenterAttached();
        sliderView.requestLayout();
    }

    /**
     * Rebuilds the slider adapter when banners are already held, and only in that case registers
     * the connectivity receiver on the application context. With no banners the receiver stays
     * unregistered.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (sliderItems == null || sliderItems.size() == 0) {
            return;
        }

        sliderAdapter = new SliderAdapter(getActivity(), sliderItems,
                statsHelper);
        sliderView.setAdapter(sliderAdapter);

        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (receiver != null) {
            getActivity().getApplicationContext().registerReceiver(receiver,
                    itFilter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootview = inflater.inflate(
                R.layout.slider_list_layout, null);
        initViews(rootview, inflater, container);
        return rootview;
    }

    /**
     * Unregistering sits inside try because the receiver may never have been registered, and
     * Android throws IllegalArgumentException for an unknown receiver. The field is nulled
     * afterwards.
     */
    @Override
    public void onDestroy() {
        if (receiver != null) {
            try {
                getActivity().getApplicationContext().unregisterReceiver(
                        receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiver = null;
        }
        if (sliderView != null) {
            sliderView.release();
        }
        if (scrollListener != null) {
            listView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Refreshes the slider pages and reloads entry images when the page returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (sliderAdapter != null) {
            sliderAdapter.notifyDataSetChanged();
        }
        if (entryView != null) {
            entryView.reloadImages(statsHelper);
        }
    }

    /**
     * Banner exposures go first, through initTabs, which has its own statistics check. Then each
     * ListTabController whose tab has logging on adds its exposure records. super.onStop runs on
     * every exit path.
     */
    @Override
    public void onStop() {
        initTabs();

        if (!ConfigManager.getInstance(
                getActivity().getApplicationContext())
                .isStatisticEnabled()) {
            super.onStop();
            return;
        }
        if (presenters == null || presenters.size() == 0) {
            super.onStop();
            return;
        }

        for (Iterator iterator = presenters.iterator(); iterator.hasNext();) {
            TabContent tabContent = (TabContent) iterator.next();
            if (tabContent instanceof ListTabController) {
                if (tabContent.tabInfo.isShowLog()) {
                    ArrayList<ShowCountRecord> list = ((ListTabController) tabContent)
                            .buildExposureStats();
                    if (list != null) {
                        ShowCountRecorder.getInstance(
                                getActivity().getApplicationContext()).enqueue(
                                list);
                    }
                }
            }
        }
        super.onStop();
    }

    /**
     * Refreshes the slider whenever the visibility hint changes, so its pages redraw.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (sliderAdapter != null) {
            sliderAdapter.notifyDataSetChanged();
        }
    }
}
