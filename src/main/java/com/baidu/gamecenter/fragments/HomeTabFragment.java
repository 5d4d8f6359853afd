/*
 * Drives the home tab. On each non-cache data load it picks up to five games from recent use, the
 * category store and the installed list, and sends their packages in a BatchRecRequest. When no
 * game is found, it wraps the focus category items as recommendation cards with a default prompt
 * instead. The same load fills the header flipper with the focus items in random order and starts
 * it. loadedResult keeps the last request so a configuration change can rebuild the card adapter
 * from it. The flipper is paused, resumed and stopped with the fragment lifecycle.
 */
package com.baidu.gamecenter.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.baidu.cloudsdk.social.share.SocialShare;
import com.baidu.freqstatistic.AppStatusManager;
import com.baidu.freqstatistic.AppUsageRecord;
import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.CategoryGroup;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.discussArea.RecommendAppInfo;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.BatchRecRequest;
import com.baidu.gamecenter.request.HomeRequest;
import com.baidu.gamecenter.ui.HomeCardAdapter;
import com.baidu.gamecenter.ui.LayoutFlipper;
import com.baidu.gamecenter.ui.TitleBar;
import com.baidu.gamecenter.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 首页
 */
public class HomeTabFragment extends AppTabFragment {
    /**
     * Focus category from the last successful HomeRequest; its items feed the flipper.
     */
    private CategoryGroup tabData;
    /**
     * Shuffled copy of the focus items. It is cleared and refilled on each successful load.
     */
    private List flipperItems = new ArrayList();
    LayoutFlipper flipper;
    TitleBar titleBar;
    private View rootView;
    View loadingView;
    int listPadding;
    /**
     * Presenter returned by createPresenter; applyPrompts and onConfigurationChanged read and
     * replace its adapter.
     */
    private FilteredAppListFragment listController;
    /**
     * Request from the most recent onDataLoaded, replayed into a fresh adapter on configuration
     * change.
     */
    private BaseRequest loadedResult;
    /**
     * Inflated lazily from a ViewStub the first time the list turns out empty, then reused.
     */
    View netErrorView;
    private final View.OnClickListener flipperClickListener =
        new HomeItemActionClickListener(this);

    /**
     * Maps the prompt type stored by collectRecommendApps (0, 1 or 2) to its own string resource,
     * formatted with the given name; any other type yields null.
     */
    private String getPromptText(String packageName, int type) {
        String text = null;
        switch (type) {
            case 0:
                text = getActivity().getResources()
                .getString(R.string.home_tab_guess_your_favor_play_recomend,
                        packageName);
                break;
            case 1:
                text = getActivity().getResources()
                .getString(R.string.home_tab_guess_your_favor_collect_recomend,
                        packageName);
                break;
            case 2:
                text = getActivity().getResources()
                .getString(R.string.home_tab_guess_your_favor_installed_recomend,
                        packageName);
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Looks up the package in the map of package name to Pair(app name, prompt type). Returns
     * null when the map is null or has no entry for the package.
     */
    private String buildPrompt(String pkg, HashMap map) {
        if (null != map) {
            Pair pair = (Pair) map.get(pkg);
            if (null != pair) {
                return getPromptText((String) pair.first, ((Integer) pair.second).intValue());
            }
        }
        return null;
    }

    /**
     * Chooses one map value uniformly at random, so with three entries nextInt(3) picks index 0, 1
     * or 2. It returns null for a null or empty map.
     */
    private String pickRandomPrompt(HashMap map) {
        Pair pair = null;
        int idx;
        Random random = new Random();
        if (null == map || map.isEmpty()) {
            pair = null;
        } else {
            idx = random.nextInt(map.size());
            pair = (Pair) map.values().toArray()[idx];
        }
        return null == pair ? null : getPromptText((String) pair.first, ((Integer) pair.second).intValue());
    }

    /**
     * With no map, every card gets the default focus prompt as its name. Otherwise each card is
     * handled by whether it carries a recommend package: with one, the prompt built for that
     * package is set as its icon; without one, a random prompt from the map is set as its name.
     */
    void applyPrompts(HashMap map, List list) {
        if (null == map || map.isEmpty()) {
            for (final Iterator it2 = list.iterator(); it2.hasNext();) {
                final RecommendAppInfo appInfo = (RecommendAppInfo) it2.next();
                appInfo.setRecommendName(
                    getActivity().getResources().getString(
                        R.string.home_tab_guess_your_favor_focus_recomend));
            }
        } else {
            for (final Iterator<RecommendAppInfo> it = list.iterator(); it
                .hasNext();) {
                final RecommendAppInfo info = it.next();
                if (!TextUtils.isEmpty(info.getRecommendPackage())) {
                    info.setRecommendIcon(buildPrompt(
                            info.getRecommendPackage(), map));
                } else {
                    info.setRecommendName(pickRandomPrompt(map));
                }
            }
        }
        // The position handed to the listener is the adapter count before the new posts are
        // appended, plus one.
        listView.addOnScrollListener(new AutoScrollToItemListener(this,
        listController.adapter.getCount() + 1));
        ((HomeCardAdapter) listController.adapter).addPosts((RecommendAppInfo[]) list
        .toArray(new RecommendAppInfo[list.size()]));
        listController.adapter.notifyDataSetChanged();
    }

    public static HomeTabFragment newInstance() {
        return new HomeTabFragment();
    }

    /**
     * Builds at most 5 entries of package to Pair(app name, type). First come up to 3 installed
     * games with the latest lastUseTime (type 0). Then up to 2 more from the category store (type
     * 1). Then any installed games (type 2) until there are 5.
     */
    private HashMap collectRecommendApps() {
        // Package name to Pair(app name, prompt type). Keys are checked throughout, so a package
        // is added at most once.
        HashMap result = new HashMap();
        HashMap statsCache =
            AppStatusManager.getInstance(getActivity()).getAllAppStatus();
        Collection items =
            AppManager.getInstance(getActivity()).getItemsByCategory(
                "game");
        if (null != items && !items.isEmpty()) {
            // Each pass rescans all game items and takes the not yet chosen one with the highest
            // lastUseTime. For example, use times A=30, B=50 and C=10 pick B, then A, then C.
            for (int idx = 0; idx < items.size() && idx < 3; idx++) {
                long latestAccess = 0;
                AppItem latestApp = null;
                for (Iterator it = items.iterator(); it.hasNext();) {
                    final AppItem item = (AppItem) it.next();
                    final AppUsageRecord st =
                        (AppUsageRecord) statsCache.get(item.getPackageName());
                    if (null == st || result.containsKey(item.getPackageName())) {
                        continue;
                    }
                    // Only a lastUseTime above zero can win, so games that have never been used,
                    // or have no usage record, are never picked here.
                    if (st.lastUseTime > latestAccess) {
                        latestAccess = st.lastUseTime;
                        latestApp = item;
                    }
                }

                if (null != latestApp) {
                    result.put(latestApp.getPackageName(), new Pair(latestApp.getAppName(getActivity()),
                            0));
                } else {
                    // Nothing left to pick, so later passes would also find nothing.
                    break;
                }
            }
        }

        final ArrayList cat = AppManager
        .getInstance(getActivity()).getCategoryStoreForQuery()
        .getAll();
        if (null != cat && !cat.isEmpty()) {
            // Allows two more entries on top of what the first step found. With 3 entries found,
            // the limit is 5.
            final int limit = result.size() + 2;
            for (final Iterator it = cat.iterator(); it.hasNext();) {
                AppItem item = (AppItem) it.next();
                if (result.containsKey(item.getPackageName())) {
                    continue;
                }
                result.put(item.getPackageName(),
                        new Pair(item.getAppName(getActivity()),
                                1));
                // The size is checked only after a put; skipped duplicates never stop the loop.
                if (result.size() >= limit) {
                    break;
                }
            }
        }

        // Fills up to five with any remaining game items, in the order the collection returns
        // them.
        if (null != items && result.size() < 5) {
            for (final Iterator it1 = items.iterator(); it1.hasNext();) {
                final AppItem item = (AppItem) it1.next();
                if (!result.containsKey(item.getPackageName())) {
                    result.put(item.getPackageName(),
                        new Pair(item.getAppName(getActivity()),
                            2));
                }
                if (result.size() >= 5) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    protected TabContent createPresenter(TabInfo tabInfo) {
        // The list controller is kept in a field so applyPrompts and onConfigurationChanged can
        // reach its adapter.
        listController = new FilteredAppListFragment(
            getActivity(), tabInfo, listView, statsHelper);
        listController.setTabFragment(this);
        listController.setCallback(this);
        return listController;
    }

    @Override
    public void onCountChanged(int prev, int count) {
        if (!isAdded()) {
            return;
        }
        super.onCountChanged(prev, count);
        // When the current presenter's adapter holds no rows, the error view is shown with a retry
        // listener.
        if (((BaseListFragment) currentPresenter).adapter.getCount() == 0) {
            if (netErrorView == null) {
                // A ViewStub can be inflated only once, which is why the inflated view is cached
                // in netErrorView.
                netErrorView = ((ViewStub) rootView
                    .findViewById(R.id.stub_net_error)).inflate();
            }
            netErrorView.setVisibility(View.VISIBLE);
            netErrorView.setOnClickListener(new HomeRetryClickListener(this));
        }
    }

    @Override
    public void onDataLoaded(int state, final BaseRequest request,
    boolean isCache) {
        if (!isAdded()) {
            return;
        }
        super.onDataLoaded(state, request, isCache);
        // Recommendation prompts are built only for fresh network data, not for cached data.
        if (!isCache) {
            HashMap names = collectRecommendApps();
            if (!names.isEmpty()) {
                BatchRecRequest batchRequest = new BatchRecRequest(getActivity());
                batchRequest.setAppPackages(names.keySet());
                // HomeDataCallback receives both the name map and the home request for when the
                // batch request finishes.
                batchRequest.start(new HomeDataCallback(this, names, request));
            } else if (request != null
                && ((HomeRequest) request).getFocusCategory() != null
                && ((HomeRequest) request).getFocusCategory().getItems() != null) {
                List initList = new ArrayList();
                for (final Iterator it = ((HomeRequest) request)
                .getFocusCategory().getItems().iterator(); it
                .hasNext();) {
                    final AppInfo info = (AppInfo) it.next();
                    initList.add(new RecommendAppInfo(info));
                }
                applyPrompts(null, initList);
            }
        }
        loadingView.setVisibility(View.GONE);
        if (state == 0 && request != null) {
            flipper.clearItems();
            tabData = ((HomeRequest) request).getFocusCategory();
            if (tabData != null && tabData.getItems() != null) {
                flipperItems.clear();
                List initList = new ArrayList();
                initList.addAll(tabData.getItems());
                Random random = new Random();
                AppInfo temp;
                // Removing a random element until the list is empty yields each focus item exactly
                // once, in shuffled order.
                while (initList.size() > 0) {
                    int pos = random.nextInt(initList.size());
                    temp = (AppInfo) initList.remove(pos);
                    flipperItems.add(temp);
                }
                if (flipperItems.size() > 0) {
                    flipper.addItems(flipperItems);
                    flipper.setVisibility(View.VISIBLE);
                    FragmentActivity homeActivity = getActivity();
                    // A detached fragment returns here, before the flipper is started and before
                    // loadedResult is updated.
                    if (homeActivity == null) {
                        return;
                    }
                    flipper.start(homeActivity, statsHelper);
                    flipper.setOnClickListener(flipperClickListener);
                }
            }
        }
        loadedResult = request;
    }

    @SuppressLint("NewApi")
    @Override
    protected void initSlider(LayoutInflater inflater,
    ViewGroup paramViewGroup) {
        // The header is added to the list before the flipper inside it is looked up.
        headerView = inflater.inflate(R.layout.home_tab_header, null);
        listView.addHeaderView(headerView);
        // setOverScrollMode exists only from API level 9, hence the version check.
        if (Build.VERSION.SDK_INT >= 9) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        flipper =
            (LayoutFlipper) headerView
                .findViewById(R.id.flipper);
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        BaseActivity homeActivity = (BaseActivity) getActivity();
        titleBar = homeActivity.getTitleBar();
        if (listView != null) {
            listView.addOnScrollListener(new ScrollProgressListener(this));
        }
        listPadding =
            getActivity().getResources().getDimensionPixelSize(
                R.dimen.home_list_padding);
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
        SocialShare.getInstance(getActivity()).hide();
        // After a configuration change a new adapter is created and bound to the last loaded
        // request, so the cards are rebuilt from the same data.
        if (loadedResult != null) {
            HomeCardAdapter adapter =
                (HomeCardAdapter) listController.createAdapter();
            listController.listView.setAdapter(adapter);
            listController.adapter = adapter;
            listController.bindPageData(loadedResult, adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_tab_fragment, null);
        // initViews sets up the views that are used on the next lines.
        initViews(rootView, inflater, container);
        loadingView = rootView.findViewById(R.id.webview_loading);
        listView.addOnScrollListener(new HomeScrollStateListener(this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The flipper is stopped before the fragment is torn down.
        if (flipper != null) {
            flipper.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (flipper != null) {
            // Marks the flipper unfocused while the fragment is paused; onResume clears the mark.
            flipper.setUnfocused(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flipper != null) {
            flipper.setUnfocused(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
