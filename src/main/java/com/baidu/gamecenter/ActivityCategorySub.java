package com.baidu.gamecenter;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamecenter.data.CategoryInfo;
import com.baidu.gamecenter.data.SortType;
import com.baidu.gamecenter.request.RelateSearchRequest;
import com.baidu.gamecenter.ui.AppListAdapter;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.ui.xlistview.MultiColLoadmoreListView;
import com.baidu.gamecenter.ui.xlistview.OnScrollListener;
import com.baidu.gamecenter.ui.xlistview.PlaAbsListView;
import com.baidu.gamecenter.ui.xlistview.ScrollListener;
import com.baidu.gamecenter.ui.xlistview.XListView;
import com.baidu.gamecenter.util.Pair;
import com.baidu.gamecenter.util.config.UrlConfig;

/**
 * The games of one category (extra "BUNDLE_KEY_CATEGORY_INFO", from the category grid). A row of
 * tags picks the sort order or a sub-category; the list pages through the category list URL.
 */
public class ActivityCategorySub extends BaseActivity implements ScrollListener, OnScrollListener {
    View rootLayout;
    View headerPlaceholder;
    View headerOverlay;
    int headerHeight;
    ViewGroup tagLayout;
    TextView countText;
    Object selectedTag;
    Object selectedItem;
    MultiColLoadmoreListView listView;
    XListView contentListView;
    AppListAdapter loadingAdapter;
    RelateSearchRequest dataLoader;
    int pageIndex;
    float currentProgress;
    float targetProgress;
    final Handler handler = new Handler();
    final Runnable animationTask = new ScrollAnimationTask(this);
    private CategoryInfo categoryInfo;
    private SortType currentSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_category_sub);
        super.onCreate(savedInstanceState);
        categoryInfo = (CategoryInfo) getIntent().getSerializableExtra("BUNDLE_KEY_CATEGORY_INFO");
        if (categoryInfo == null) {
            finish();
            return;
        }
        rootLayout = findViewById(R.id.category_sub_root);
        headerOverlay = findViewById(R.id.category_sub_overlay);
        tagLayout = (ViewGroup) findViewById(R.id.category_sub_tags);
        countText = (TextView) findViewById(R.id.category_sub_count);
        ((TextView) findViewById(R.id.category_sub_title)).setText(categoryInfo.getCateName());
        findViewById(R.id.category_sub_close).setOnClickListener(new CategorySubCloseClickListener(this));
        findViewById(R.id.category_sub_search).setOnClickListener(new SearchClickListener(this));

        listView = (MultiColLoadmoreListView) findViewById(R.id.category_sub_list);
        contentListView = listView.getListView();
        // The list starts below the floating header: an empty header row of the same height.
        headerPlaceholder = new View(this);
        headerPlaceholder.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        contentListView.addHeaderView(headerPlaceholder, null, false);
        loadingAdapter = new AppListAdapter(this, getLifecycleHelper(), categoryInfo.getViewType());
        contentListView.setAdapter(loadingAdapter);
        contentListView.setPullRefreshEnable(false);
        contentListView.setPullLoadEnable(true);
        contentListView.setXListViewListener(this);
        contentListView.setOnScrollListener(this);
        contentListView.setOnItemClickListener(new ActivityCategorySubItemClickListener(this));
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ActivitySubLayoutListener(this));

        addTags();
        if (!categoryInfo.sortTypes.isEmpty()) {
            selectedItem = categoryInfo.sortTypes.get(0);
            View first = tagLayout.getChildAt(0);
            first.setSelected(true);
            if (countText != null) {
                countText.setText(getString(R.string.category_sub_count, categoryInfo.getAddNum()));
            }
            loadSubCategory((SortType) selectedItem);
        }
    }

    private void addTags() {
        CategoryClickListener listener = new CategoryClickListener(this);
        for (Object sort : categoryInfo.sortTypes) {
            addTag(((SortType) sort).title, sort, listener);
        }
        for (Object sec : categoryInfo.secCates) {
            addTag((String) ((Pair) sec).second, sec, listener);
        }
    }

    private void addTag(String title, Object tag, View.OnClickListener listener) {
        TextView tv = new TextView(this);
        tv.setText(title);
        tv.setTag(tag);
        tv.setPadding(24, 0, 24, 0);
        tv.setOnClickListener(listener);
        tagLayout.addView(tv, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Lists the category in the given sort order.
     */
    void loadSubCategory(SortType sortType) {
        currentSort = sortType;
        startList(sortType, UrlConfig.getInstance(this).getCategoryAppListUrl(
                String.valueOf(categoryInfo.getCateId()), sortType.sortType, sortType.viewType));
    }

    /**
     * Lists one sub-category (tag id, tag name) in the current sort order.
     */
    void loadTaggedCategory(Pair tag) {
        SortType sort = currentSort != null ? currentSort : (SortType) categoryInfo.sortTypes.get(0);
        startList(tag, UrlConfig.getInstance(this).getCategoryAppListUrl(
                String.valueOf(categoryInfo.getCateId()), sort.sortType, sort.viewType)
                + "&tagid=" + tag.first);
    }

    private void startList(Object tag, String url) {
        selectedTag = tag;
        if (dataLoader != null) {
            dataLoader.cancel();
        }
        pageIndex = 0;
        loadingAdapter.getAppList().clear();
        loadingAdapter.notifyDataSetChanged();
        listView.getLoadingView().setState(LoadState.LOADING);
        dataLoader = new RelateSearchRequest(this, url);
        dataLoader.setPage(pageIndex);
        dataLoader.start(new CategoryLoadCallback(this));
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (dataLoader != null) {
            dataLoader.setPage(pageIndex);
            dataLoader.restart();
        }
    }

    @Override
    public void onScrollStateChanged(PlaAbsListView view, int scrollState) {
    }

    /**
     * Once the header row has scrolled away the overlay fades in, and back out at the top.
     */
    @Override
    public void onScroll(PlaAbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        float target = firstVisibleItem > 0 || (headerPlaceholder.getParent() != null
                && headerPlaceholder.getTop() < 0) ? 1.0F : 0.0F;
        if (target != targetProgress) {
            targetProgress = target;
            handler.removeCallbacks(animationTask);
            handler.post(animationTask);
        }
    }

    void applyProgress(float progress) {
        headerOverlay.setAlpha(progress);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(animationTask);
        if (dataLoader != null) {
            dataLoader.cancel();
        }
        super.onDestroy();
    }
}
