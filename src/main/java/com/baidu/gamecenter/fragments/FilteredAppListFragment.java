/*
 * List tab that loads one HomeRequest per page and shows it through a HomeCardAdapter as category
 * sections, a slider, a list and an optional gift banner. Before a section is added, the focus
 * entries of each app in it are pruned by shouldFilter. Building a request also starts a new
 * thread that runs RandomItemLoader, which may write gift ids and a package id into that same
 * request object. ListScrollStateListener pauses image loading while the list moves and resumes it
 * when the list is idle.
 */
package com.baidu.gamecenter.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.CategoryGroup;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.HomeRequest;
import com.baidu.gamecenter.ui.HomeCardAdapter;
import com.baidu.gamecenter.ui.LoadMoreListView;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FilteredAppListFragment extends BaseListFragment {
    /**
     * Matches a leading number such as "12" from "12k", "3.5" or "4.", or a value that is only a
     * dot followed by digits, such as ".5".
     */
    private Pattern numericPattern;
    private Runnable randomTask;
    private HomeTabFragment tabFragment;
    /**
     * Latest request built by setLayoutId; RandomItemLoader reads and writes it from its own
     * thread.
     */
    HomeRequest request;
    HomeCardAdapter filterAdapter;

    public FilteredAppListFragment(Context paramContext,
            TabInfo paramTabInfo, LoadMoreListView paramLoadMoreListView,
            ImageLoadManager paramImageLoadManager) {
        super(paramContext, paramTabInfo, paramLoadMoreListView,
                paramImageLoadManager);
        String str = "^\\d+(\\.\\d*)?|\\.\\d+$";
        numericPattern = Pattern.compile(str);
        randomTask = new RandomItemLoader(this);
        this.listView.setDivider(null);
        // Replaces any scroll listener set earlier on this list.
        this.listView.setOnScrollListener(new ListScrollStateListener(this));
        this.statsListener = paramImageLoadManager;
    }

    /**
     * Removes in place, from each app's focus list, the entries that shouldFilter rejects. A null
     * group, or a list that NetworkUtils.isEmpty reports empty, is skipped.
     */
    private void filterItems(CategoryGroup paramCategoryGroup) {
        if (paramCategoryGroup == null)
            return;
        List localList = paramCategoryGroup.getItems();
        if (NetworkUtils.isEmpty(localList)) {
            return;
        }
        Iterator localIterator = localList.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                return;
            }
            AppInfo localAppInfo = (AppInfo) localIterator.next();
            ArrayList localArrayList = localAppInfo.getFocusInfoList();
            if (NetworkUtils.isEmpty(localArrayList)) {
                continue;
            }
            Iterator iterator = localArrayList.iterator();
            while (true) {
                if (!iterator.hasNext())
                    break;
                Pair focusInfo = (Pair) iterator.next();
                if (shouldFilter(focusInfo))
                    iterator.remove();
            }
        }
    }

    // Drops focus entries that are missing or whose numeric value is too low to show.
    private boolean shouldFilter(Pair focusInfo) {
        if (focusInfo == null)
            return true;
        String str1 = (String) focusInfo.first;
        String str2 = (String) focusInfo.second;
        // An entry without a value is dropped.
        if (TextUtils.isEmpty(str2))
            return true;
        Matcher localMatcher = numericPattern.matcher(str2);
        boolean bool1 = localMatcher.lookingAt();
        // A value that does not start with a number is kept as it is.
        if (!bool1)
            return false;
        // Only the matched numeric prefix is parsed, so "12k" gives 12.
        float f1 = Float.valueOf(str2.substring(localMatcher.start(), localMatcher.end()))
                .floatValue();
        // These keys are kept only for a positive count, so 0 is dropped.
        if ((TextUtils.equals(str1, "wan"))
                || (TextUtils.equals(str1, "jia"))
                || (TextUtils.equals(str1, "sonum"))
                || (TextUtils.equals(str1, "cang"))) {
            if (f1 > 0.0F)
                return false;
            return true;
        }
        if (TextUtils.equals(str1, "score")) {
            // Kept only when the value divided by 20 exceeds 2.5, that is when the raw value is
            // above 50: 60 gives 3.0 and is kept, while 50 gives 2.5 and is dropped.
            float f3 = f1 / 20.0F;
            if (f3 > 2.5)
                return false;
            return true;
        }
        if (TextUtils.equals(str1, "index")) {
            // Kept only when the value divided by 10 exceeds 5, that is when the raw value is
            // above 50: 51 is kept and 50 is dropped.
            float f2 = f1 / 10.0F;
            if (f2 > 5.0F)
                return false;
            return true;
        }
        // Keys not listed above are kept.
        return false;
    }

    @Override
    void bindAdapter(ListAdapter paramListAdapter) {
        ((HomeCardAdapter) paramListAdapter).clear();
    }

    @Override
    public void bindPageData(BaseRequest paramBaseRequest,
            ListAdapter paramListAdapter) {
        HomeCardAdapter localHomeCardAdapter = (HomeCardAdapter) paramListAdapter;
        // Clearing before each page means the adapter holds only the latest request's content.
        localHomeCardAdapter.clear();
        HomeRequest localHomeRequest = (HomeRequest) paramBaseRequest;
        // Hot categories are added before the regular category groups, which sets their order on
        // screen.
        Iterator localIterator1 = localHomeRequest.getHotCategories().iterator();
        while (localIterator1.hasNext()) {
            CategoryGroup localCategoryGroup1 = (CategoryGroup) localIterator1
                    .next();
            filterItems(localCategoryGroup1);
            localHomeCardAdapter.addSection(localCategoryGroup1);
        }

        Iterator localIterator2 = localHomeRequest.getCategoryGroups().iterator();
        while (localIterator2.hasNext()) {
            CategoryGroup localCategoryGroup = (CategoryGroup) localIterator2.next();
            filterItems(localCategoryGroup);
            localHomeCardAdapter.addSection(localCategoryGroup);
        }
        localHomeCardAdapter.addSlider(localHomeRequest.getTopicData());
        localHomeCardAdapter.addList(localHomeRequest.getRecommendList());
        this.listView.setLoading(false);
        // The gift banner and its mode are set only when the request returned a game
        // recommendation.
        if (localHomeRequest.getGameRecommend() != null) {
            localHomeCardAdapter.addGiftBanner(localHomeRequest
                    .getGameRecommend());
            localHomeCardAdapter.setMode(localHomeRequest.getGameTotal());
        }
    }

    public void setTabFragment(AppTabFragment paramAppTabFragment) {
        this.tabFragment = ((HomeTabFragment) paramAppTabFragment);
    }

    @Override
    boolean hasMorePages(BaseRequest paramBaseRequest) {
        return ((HomeRequest) paramBaseRequest).hasMore();
    }

    @Override
    public BaseAdapter createAdapter() {
        // Called from the base constructor; it also keeps a typed reference for RandomItemLoader
        // and bindPageData.
        this.filterAdapter = new HomeCardAdapter(this.context, this.statsListener);
        return filterAdapter;
    }

    @Override
    BaseRequest setLayoutId(int paramInt) {
        String layoutId = this.tabInfo.getDataUrl();
        request = new HomeRequest(this.context, layoutId, false);
        request.setPage(paramInt);
        if (!TextUtils.isEmpty(this.tabInfo.getFromParam())) {
            request.setFromParam(this.tabInfo.getFromParam());
        }
        // A new thread for every page request; it works on the request just stored in the request
        // field.
        new Thread(randomTask).start();
        return request;
    }

    @Override
    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
    }
}
