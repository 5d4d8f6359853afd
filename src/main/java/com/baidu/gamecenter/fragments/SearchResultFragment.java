/*
 * Search result tab that extends ListTabController with an overlay shown while the result list is
 * empty. The overlay holds a loading view, a no-result panel with a recommendation grid, and a
 * retry view. The constructor builds the overlay hidden and turns off load-more, and attachList
 * inserts the overlay next to the list as its empty view. onLoadStart, onPageLoaded and
 * onLoadError each show one of the three overlay views and set the adapter footer state to 1, 0 or
 * 2. bindPageData fills the SearchResultAdapter from a RelateSearchRequest, and onItemClick opens
 * apps or handles taps on other rows.
 */
package com.baidu.gamecenter.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.floattip.FloatTipView;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppLookup;
import com.baidu.gamecenter.myapp.store.AppMap;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RelateSearchRequest;
import com.baidu.gamecenter.search.SearchResultAdapter;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.LoadMoreListView;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.Iterator;
import java.util.List;

public class SearchResultFragment extends ListTabController
{
  /**
   * Items queued for a non-app row tap in onItemClick, which appends them to the adapter once and
   * then clears this field.
   */
  private List pendingItems;
  private View contentView;
  private View loadingView;
  private ImageView loadingIcon;
  private ViewGroup noResultView;
  private TextView noResultText;
  private View errorView;
  /**
   * Set by createAdapter; bindPageData calls setCompact on it, so createAdapter must run before
   * the first bind.
   */
  private SearchResultAdapter searchAdapter;
  /**
   * Recommendation grid inside the no-result panel; package-private so ItemClickListener can read
   * its adapter.
   */
  GridView gridView;

  public SearchResultFragment(Context context, TabInfo tabInfo, LoadMoreListView loadMoreListView, ImageLoadManager imageLoader)
  {
    super(context, tabInfo, loadMoreListView, imageLoader);
    this.listView.setDivider(null);
    // The overlay is inflated with no parent and hidden (8 is View.GONE); attachList adds it to
    // the list's parent later.
    this.contentView = ((Activity)context).getLayoutInflater().inflate(R.layout.search_result_empty, null);
    this.contentView.setVisibility(8);
    this.loadingView = this.contentView.findViewById(R.id.empty_loading);
    this.loadingIcon = ((ImageView)this.loadingView.findViewById(R.id.loading_imageView));
    this.noResultView = ((ViewGroup)this.contentView.findViewById(R.id.search_result_empty_recommand));
    this.noResultText = ((TextView)this.noResultView.findViewById(R.id.search_result_empty_msg));
    this.gridView = ((GridView)this.noResultView.findViewById(R.id.search_result_empty_app_recommand));
    this.errorView = this.contentView.findViewById(R.id.empty_retry);
    this.errorView.setOnClickListener(new RefreshClickListener(this));
    // All three states start hidden, and the load hooks reveal one at a time.
    this.loadingView.setVisibility(8);
    this.noResultView.setVisibility(8);
    this.errorView.setVisibility(8);
    // Load-more and its footer stay off until the first batch of results arrives in
    // bindPageData.
    loadMoreListView.setLoadMoreEnabled(false);
    loadMoreListView.setFooterShown(false);
    loadMoreListView.addFooterView(LayoutInflater.from(context).inflate(R.layout.search_result_footer, null));
    loadMoreListView.setAutoLoadEnabled(false);
    loadMoreListView.getFooterView().setBackgroundDrawable(null);
  }

  // Counts the leading items of the list that have a badge.
  private int countAvailable(List list)
  {
    int count = 0;
    if ((list != null) && (list.size() > 0)) {
      Iterator iterator = list.iterator();
      // Counting stops at the first item without a badge, so badges [yes, yes, no, yes] give 2; a
      // null or empty list gives 0.
      while (iterator.hasNext() && (((AppInfo)iterator.next()).hasBadge()))
        count++;
    }
    return count;
  }

  @Override
  void bindPageData(BaseRequest request, ListAdapter listAdapter)
  {
    // Both casts assume this fragment is paired with a SearchResultAdapter and a
    // RelateSearchRequest; any other type throws ClassCastException.
    SearchResultAdapter resultAdapter = (SearchResultAdapter)listAdapter;
    RelateSearchRequest searchRequest = (RelateSearchRequest)request;
    // Once expanded, the adapter stays expanded; only an unexpanded adapter takes the request's
    // special-display flag.
    if (!resultAdapter.isExpanded())
      resultAdapter.setExpanded(searchRequest.isSpecialDisplay());
    // A non-empty adapter means this is a later page, so results are appended without the tag
    // match, the marker inserts or the load-more reset.
    if (resultAdapter.getItems().size() > 0)
    {
      resultAdapter.addItems(0, searchRequest.getResultApps());
    }
    else
    {
      // The tab may name a package that is downloaded or updated as soon as it shows up in the results.
      AppInfo target = null;
      // The loop keeps the last result whose package id equals the tag, so with duplicates the
      // later match wins. When nothing matches, event 012938 records the tab name and tag.
      if (!TextUtils.isEmpty(this.tabInfo.tag))
      {
        for (AppInfo appInfo : (List<AppInfo>)searchRequest.getResultApps())
        {
          if (TextUtils.equals(appInfo.getPackageid(), this.tabInfo.tag))
            target = appInfo;
        }
        if (target == null)
          StatisticProcessor.addEventValues(this.context, "012938", this.tabInfo.getName(), this.tabInfo.tag);
      }
      if (target != null)
      {
        // A one-entry map keyed by the target's install state is the input for
        // resolveAppForPackage.
        AppMap appMap = new AppMap();
        appMap.put(target.getInstallState(), target);
        AppItem appItem = AppLookup.resolveAppForPackage(target.getInstallState(), this.context, appMap);
        // A resolved app is acted on only when it has an update, which turns a silent update into
        // a normal one. An unresolved app is downloaded instead. Both paths show the float tip
        // with the current time.
        if (appItem != null)
        {
          if (appItem.isUpdate())
          {
            DownloadUtil.changeSilentToNormalUpdate(this.context, appItem, target.getFromParam());
            FloatTipView.getInstance(this.context).show(System.currentTimeMillis());
          }
        }
        else
        {
          DownloadUtil.startDownload(this.context, target);
          FloatTipView.getInstance(this.context).show(System.currentTimeMillis());
        }
      }
      List resultList = searchRequest.getResultApps();
      // count is taken from the result list itself, before the list is added to the adapter.
      int count = countAvailable(resultList);
      resultAdapter.addItems(0, resultList);
      // With 3 badged items out of 10, for example, insertItemAt gets 5, 3 and a plain Object.
      // Nothing is inserted when count is 0 or equals the list size.
      if ((count != 0) && (count < resultList.size()))
        resultAdapter.insertItemAt(5, count, new Object());
      // Exactly one call at index 0 follows. It uses 4 when nothing is badged but results or
      // recommendations exist, and 3 with the badged count when some results are badged.
      if (count == 0)
      {
        if ((resultList.size() > 0) || (searchRequest.getItems().size() > 0))
          resultAdapter.insertItemAt(4, 0, Integer.valueOf(count));
      }
      else
        resultAdapter.insertItemAt(3, 0, Integer.valueOf(count));
      // Turned on for a first page; the final check at the end of this method may turn it off
      // again.
      this.listView.setLoadMoreEnabled(true);
      this.listView.setFooterShown(true);
    }
    List recommendList = searchRequest.getItems();
    // Recommendations replace the adapter's remote items only when some exist; a null or empty
    // list leaves the previous ones in place.
    if ((recommendList != null) && (recommendList.size() > 0))
      resultAdapter.replaceRemoteItems(recommendList);
    if ((recommendList != null) && (recommendList.size() > 0))
    {
      // The grid is filled only when the search returned no apps, and tapping a cell opens that
      // recommendation.
      if (searchRequest.getResultApps().size() == 0)
      {
        this.noResultView.findViewById(R.id.divider).setVisibility(0);
        this.noResultView.findViewById(R.id.wander_text).setVisibility(0);
        this.gridView.setAdapter(new SearchGridAdapter(this.context, recommendList, this.statsListener));
        this.gridView.setOnItemClickListener(new ItemClickListener(this));
      }
    }
    else
    {
      // Without recommendations, the divider and the wander text are hidden (8 is View.GONE; the 0
      // above is View.VISIBLE).
      this.noResultView.findViewById(R.id.divider).setVisibility(8);
      this.noResultView.findViewById(R.id.wander_text).setVisibility(8);
    }
    this.searchAdapter.setCompact(searchRequest.isCompact());
    // Final load-more decision: it stays on only when results arrived and the adapter holds no
    // remote items. Otherwise load-more and the footer are turned off, overriding the earlier
    // enable.
    if ((searchRequest.getResultApps().size() > 0) && (resultAdapter.getRemoteCount() == 0) && (this.listView != null))
    {
      this.listView.setLoadMoreEnabled(true);
    }
    else
    {
      this.listView.setLoadMoreEnabled(false);
      this.listView.setFooterShown(false);
    }
  }

  @TargetApi(8)
  @Override
  void attachList(LoadMoreListView loadMoreListView)
  {
    super.attachList(loadMoreListView);
    // Width -1 is MATCH_PARENT; height 0 with weight 1 lets the overlay take the parent
    // LinearLayout's leftover height.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0, 1.0F);
    ((ViewGroup)this.listView.getParent()).addView(this.contentView, 1, params);
    this.listView.setEmptyView(this.contentView);
  }

  @Override
  BaseAdapter createAdapter()
  {
    // Registers this fragment as the adapter's listener and keeps a typed reference for
    // bindPageData.
    this.searchAdapter = new SearchResultAdapter(this.context, this.statsListener);
    this.searchAdapter.setListener(this);
    return this.searchAdapter;
  }

  @Override
  void onLoadStart()
  {
    super.onLoadStart();
    // Loading state shows only the loading view. Footer state 1, set here, is the state in which
    // onItemClick ignores taps on non-app rows.
    this.loadingView.setVisibility(0);
    this.noResultView.setVisibility(8);
    this.errorView.setVisibility(8);
    ((SearchResultAdapter)getAdapter()).setFooterState(1);
  }

  @Override
  void onPageLoaded()
  {
    super.onPageLoaded();
    this.loadingView.setVisibility(8);
    // After a page loads, the no-result panel shows the empty-search message; the overlay itself
    // appears only while the list is empty.
    this.noResultView.setVisibility(0);
    this.errorView.setVisibility(8);
    this.noResultText.setText(this.context.getResources().getString(R.string.search_result_empty));
    ((SearchResultAdapter)getAdapter()).setFooterState(0);
  }

  @Override
  void onLoadError()
  {
    super.onLoadError();
    this.loadingView.setVisibility(8);
    this.noResultView.setVisibility(8);
    // Error state shows only the retry view, whose click calls onTrigger, and sets footer state 2.
    this.errorView.setVisibility(0);
    ((SearchResultAdapter)getAdapter()).setFooterState(2);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The position is resolved through the parent AdapterView rather than the adapter directly.
    Object item = parent.getItemAtPosition(position);
    if ((item instanceof AppInfo))
    {
      AppInfo appInfo = (AppInfo)item;
      AppUtils.openAppContent(this.context, appInfo);
      // View type 0 logs event 013010, and any other type logs 013011, both with the app's doc id.
      if (parent.getAdapter().getItemViewType(position) == 0)
        StatisticProcessor.addEventValues(this.context, "013010", new String[] { appInfo.getDocid() });
      else
        StatisticProcessor.addEventValues(this.context, "013011", new String[] { appInfo.getDocid() });
    }
    else
    {
      SearchResultAdapter resultAdapter = (SearchResultAdapter)getAdapter();
      // Taps are ignored while the footer state is 1. Otherwise queued items are shown once, or
      // onTrigger runs when none are queued, and event 013009 is logged either way.
      if (resultAdapter.getFooterState() != 1)
      {
        if ((this.pendingItems != null) && (this.pendingItems.size() > 0))
        {
          resultAdapter.addItems(0, this.pendingItems);
          this.pendingItems = null;
          resultAdapter.notifyDataSetChanged();
        }
        else
        {
          onTrigger();
        }
        StatisticProcessor.addEventValues(this.context, "013009", new String[0]);
      }
    }
  }
}
