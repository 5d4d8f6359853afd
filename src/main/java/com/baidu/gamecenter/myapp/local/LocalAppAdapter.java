/*
 * Base adapter for lists of installed apps. Its constructor asks the subclass to build the backing
 * AppStore, and it keeps a replaceable set of selected apps and an optional refresh callback. Item
 * clicks and long clicks both open the app's detail web page, built from the AppItem in the view's
 * tag. The tap listener it exposes launches the app instead.
 */
package com.baidu.gamecenter.myapp.local;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.store.AppStore;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.HashSet;

/**
 * 继承抽象类AppListAdapter的本地列表适配器
 * 
 * 
 * @see AppListAdapter
 */
public abstract class LocalAppAdapter extends AppListAdapter {

	/**
	 * Optional; this class only stores it, and subclasses decide when to call it.
	 */
	protected RefreshListener refreshListener;

	/**
	 * Created along with the adapter, so it posts to the looper of the thread that constructs the
	 * adapter.
	 */
	protected final Handler handler = new Handler();

	/**
	 * 列表项点击事件监听器
	 */
	protected View.OnClickListener itemClickListener = new ItemClickListener(this);

	/**
	 * 列表项布局填充器
	 */
	protected LayoutInflater inflater;

	/**
	 * setSelectedApps installs the caller's set itself, so later changes made by either side are
	 * shared.
	 */
	private HashSet selectedApps = new HashSet();

	/**
	 * LocalAppAdapter构造方法
	 * 
	 */
	public LocalAppAdapter(Context context, AppStore itemsStore,
			ImageLoadManager callback, LayoutInflater inflater) {
		super(context, itemsStore, callback);
		this.inflater = inflater;
		// This runs the subclass's buildAdapter before that subclass's own field initializers, so
		// the override sees those fields as null or zero.
		this.appList = buildAdapter();
	}

	/**
	 * 构建列表项数据适配器抽象方法
	 * 
	 * @return AppStore
	 */
	protected abstract AppStore buildAdapter();

	/**
	 * 设置刷新监听器
	 * 
	 * @param refreshListener
	 *            刷新监听器
	 */
	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 设置被选中应用列表的方法
	 * 
	 * @param selectedApps
	 *            被选中的应用列表
	 */
	public void setSelectedApps(HashSet selectedApps) {
		this.selectedApps = selectedApps;
	}

	/**
	 * 获取被选中应用列表
	 * 
	 * @return Set
	 */
	public HashSet getSelectedApps() {
		return selectedApps;
	}

	/**
	 * 从被选中应用列表里移除一个应用
	 * 
	 * @param app
	 *            需要移除的应用
	 */
	public void removeSelected(AppItem app) {
		selectedApps.remove(app);
	}

	void launchApp(AppItem app) {
		if (app != null) {
			AppUtils.launchApp(context, app.getPackageName());
		}
	}

	protected void reportItemClick(View v) {
		// The instanceof test also rejects a null tag; a view whose tag is not an AppItem opens
		// nothing.
		if (v.getTag() != null && v.getTag() instanceof AppItem) {
			AppItem app = (AppItem) v.getTag();
			StringBuilder stringBuilder = new StringBuilder(512);
			stringBuilder.append(UrlConfig.getInstance(context)
					.getAppDetailUrl());
			stringBuilder.append("&app_name=");
			stringBuilder.append(Uri.encode(app.getAppName(context)));
			stringBuilder.append("&pname=");
			stringBuilder.append(app.getPackageName());
			stringBuilder.append("&pversion=");
			// With a pending update the URL carries the new version code; otherwise it carries the
			// installed one.
			if (app.isUpdate()) {
				stringBuilder.append(app.newVersionCode);
			} else {
				stringBuilder.append(app.versionCode);
			}
			AppUtils.openWebPageDefault(context, stringBuilder.toString(),
					"clocal");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		reportItemClick(view);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		reportItemClick(view);
		// Returning true consumes the long press, so the list does not also report it as a normal
		// click.
		return true;
	}
}
