/*
 * Loads pages of app entries into a multi-column list and appends each page as the user scrolls.
 * startLoading builds a RelateSearchRequest for the current pageIndex. Results come back through
 * LoadResultHandler, and cached first-page data through LoadCompleteHandler. Both call
 * applyResult, which merges entries into the shared adapter and can drop apps that are already
 * installed. The loading flag prevents overlapping requests, and the handlers clear it and advance
 * pageIndex.
 */
package com.baidu.gamecenter.fragments.xlistview;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.discussArea.AbstractListTabFragment;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RelateSearchRequest;
import com.baidu.gamecenter.request.RequestCallback;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.AppListAdapter;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.ui.xlistview.ItemClickListener;
import com.baidu.gamecenter.ui.xlistview.PlaAdapterView;
import com.baidu.gamecenter.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AppXListTabFragment extends AbstractListTabFragment implements ItemClickListener {
	AppListAdapter adapter;
	/**
	 * Zero-based page to request next; LoadResultHandler increments it only on success, so a
	 * failed load retries the same page.
	 */
	int pageIndex = 0;
	/**
	 * Set by startLoading and cleared by the handlers; while true, further startLoading calls
	 * return without requesting anything.
	 */
	boolean loading;
	/**
	 * When false, onResume leaves the adapter alone; MoreAppXListTabFragment turns it off in
	 * onCreate.
	 */
	protected boolean refreshOnResume = true;

	private RelateSearchRequest loader;
	private RequestCallback loadCompleteListener = new LoadCompleteHandler(this);
	private RequestListener loadResultListener = new LoadResultHandler(this);

	private RelateSearchRequest createLoader(int pageIndex) {
		RelateSearchRequest loader = new RelateSearchRequest(getActivity(), tabInfo.getDataUrl());
		loader.setPage(pageIndex); 
		if(!TextUtils.isEmpty(tabInfo.getFromParam())){
			loader.setFromParam(tabInfo.getFromParam()); 
		}
		loader.setDefaultTab(tabInfo.isDefaultTab());
		return loader;
	}

	/**
	 * Merges one page into the adapter. When installed apps are filtered, an installed item's
	 * time-axis label passes to the next kept item that has no label, so the section header
	 * survives. For example, with A(label "x", installed) then B(no label), A is dropped and B
	 * gets "x". A kept item resets the carried label, so a label is lost when the next kept item
	 * already has its own.
	 */
	void applyResult(BaseRequest request) {
		RelateSearchRequest loader = (RelateSearchRequest) request;
		List<AppInfo> list = loader.getResults();

		if (tabInfo.isFilterInstalled()) {
			List<AppInfo> temp = new ArrayList<AppInfo>();
			@SuppressWarnings("unchecked")
			ConcurrentHashMap<String, ?> localPackages = AppManager.getInstance(getActivity()).getItemsByPackage(); 
			// On the very first batch the leading item's label is blanked, so the list never opens
			// with a time-axis header.
			if(adapter.getCount() == 0 && list.size() > 0){
				list.get(0).setTimeAxis("");
			}
			String timeAxis = "";
			for (AppInfo item : list) {
				if (!localPackages.containsKey(item.getPackageName())) {
					if(TextUtils.isEmpty(item.getTimeAxis()) && !TextUtils.isEmpty(timeAxis)){
						item.setTimeAxis(timeAxis);
					}
					timeAxis = "";
					temp.add(item);
				} else {
					if(!TextUtils.isEmpty(item.getTimeAxis())){
						timeAxis = item.getTimeAxis();
					}				
				}
			}
			adapter.getAppList().putAll(temp);
		} else {
			adapter.getAppList().putAll(list);
		}
		adapter.notifyDataSetChanged();  
		userVisible = !adapter.isEmpty();
	}

	/**
	 * Returns the column count for the tab's view type.
	 */
	private int initListView() {    
		// Resource value is the default; only view types 5 and 18 use the other column resource.
		int colCount = getResources().getInteger(R.integer.normal_game_column_num);
		switch (tabInfo.getViewType()) {
			case 5:
			case 18:
				colCount = getResources().getInteger(R.integer.new_and_rank_comment_column_num);
				break;
					
			default:
				break;
		}

		return colCount;
	}

	/**
	 * Starts loading the current page unless a load is already running.
	 */
	final void startLoading() {
		// Check-and-set under the lock, so two callers cannot both start a request.
		synchronized (this) {
			if(loading) {
				return;
			}
			loading = true;
		}
		this.loader = createLoader(pageIndex);
		// Only the first page uses the cache; cached data goes to LoadCompleteHandler, and network
		// results go to LoadResultHandler.
		if(pageIndex == 0 && !TextUtils.isEmpty(tabInfo.getCacheId())){
			this.loader.loadWithCache(tabInfo.getCacheId(), loadCompleteListener);
		} else {
			this.loader.reset();
		}	
		this.loader.start(loadResultListener);
	}

	@Override
	public void onItemClick(PlaAdapterView av, View view, int position, long id) {
		AppInfo item = (AppInfo) av.getItemAtPosition(position);
		if (item != null) {
			AppUtils.openAppContent(getActivity(), item);
			StatisticProcessor.addEventValues(getActivity(), "014301", new String[] { item.getDocid() });
		}
	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();
		// Paging asks the previous loader whether more pages exist, so nothing happens before a
		// first load.
		if (this.loader != null) {
			if (this.loader.hasMore()) {
				startLoading();
				StatisticProcessor.addEventValue(getActivity(), "011706", String.valueOf(tabInfo.getPageType()));
			}
		}
	}

	@Override
	protected synchronized BaseAdapter createAdapter() {
		if(this.adapter == null) {
			this.adapter = new AppListAdapter(getActivity(), this.baseActivityData, tabInfo.getViewType());  
		}
		return adapter;
	}

	@Override
	protected void initContent() {
		xListView.setColumnCount(initListView());
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(false);
		xListView.setOnItemClickListener((ItemClickListener) this);
		multiColListView.getLoadingView().setState(LoadState.LOADING);
		this.startLoading();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Column resources are read again because their values may differ for the new
		// configuration.
		xListView.setColumnCount(initListView());
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.hasSibling = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After cancel, both handlers see isCancelled and ignore any late response.
		if(loader != null){
			this.loader.cancel();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(refreshOnResume && this.adapter != null){
			this.adapter.notifyDataSetChanged();
		}
	}

}
