/*
 * One page of the file picker, listing installed apps in a grid that AppLoadTask fills
 * asynchronously once the views exist. Selection is kept as a set of app keys. Each toggle
 * refreshes the grid and asks the host activity to recount and relabel its button.
 * getSelectedItems turns the selected keys into FileEntry objects through the app manager's
 * installed-app map.
 */
package com.baidu.gamecenter.share.files.sender;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.share.files.FileEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class FragmentShareFilesAppSelect extends FragmentShareFilesBase implements ShareSelectable {

	public static final String TAG = FragmentShareFilesAppSelect.class.getSimpleName();
	ArrayList apps;
	BaseAdapter adapter = new AppSelectAdapter(this);
	GridView gridView;
	/**
	 * Subtracted from apps.size() in hasSelection.
	 */
	int excludedCount;
	ActivityShareFilesSelectFiles hostActivity;
	View emptyView;
	protected com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new AppIconLoadingListener(this);
	View footerView;
	/**
	 * Holds app keys; the set ignores duplicates, so selectAll can add keys that are already
	 * present.
	 */
	HashSet selectedPackages = new HashSet();
	private RelativeLayout rootView;
	private Handler handler = new Handler();

	public static FragmentShareFilesAppSelect newInstance() {
		return new FragmentShareFilesAppSelect();
	}

	/**
	 * Flips the key at position into or out of the selection, and only an addition animates the
	 * item's icon within rootView. Afterwards it refreshes the grid and has the host recount and
	 * relabel its button.
	 */
	void toggleSelection(int position, View view) {
		String key = ((AppItem) apps.get(position)).getKey();
		// Items without a key can never be selected.
		if (TextUtils.isEmpty(key)) {
			return;
		}
		if (selectedPackages.contains(key)) {
			selectedPackages.remove(key);
		} else {
			selectedPackages.add(key);
			View thumbnail = view.findViewById(R.id.icon);
			if (thumbnail != null) {
				animateThumbnail(rootView, thumbnail);
			}
		}
		adapter.notifyDataSetChanged();
		hostActivity.refreshSelectedCount();
		hostActivity.toggleSelectAll();
	}

	private void initViews(View rootView) {
		gridView = (GridView) rootView.findViewById(R.id.main_grid_view);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AppItemClickListener(this));
		emptyView = rootView.findViewById(R.id.webview_loading_layout);
		footerView = rootView.findViewById(R.id.item_bottom_space);
		loadApps();
	}

	/**
	 * Runs before super.onCreate; getActivity must return an ActivityShareFilesSelectFiles, or the
	 * cast fails.
	 */
	private void initData() {
		hostActivity = (ActivityShareFilesSelectFiles) getActivity();
		apps = new ArrayList();
	}

	private void loadApps() {
		new AppLoadTask(this).execute(new Void[0]);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 initData();
		 super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout root's own layout params are dropped.
		rootView=(RelativeLayout) getLayoutInflater(savedInstanceState).inflate(
				R.layout.send_files_list, null);
		initViews(rootView);
		return rootView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean hasSelection() {
		// True when every selectable app is chosen: 10 apps with 2 excluded and 8 selected give
		// true. With nothing loaded and 0 excluded, 0 == 0 is also true.
		return selectedPackages.size() == apps.size() - excludedCount;
	}

	@Override
	public int getSelectedCount() {
		return selectedPackages.size();
	}

	@Override
	public void selectAll() {
		for (Iterator i = apps.iterator(); i.hasNext();) {
			AppItem item = (AppItem) i.next();
			String key = item.getKey();
			if (!TextUtils.isEmpty(key)) {
				selectedPackages.add(key);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void clearSelection() {
		selectedPackages.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public ArrayList getSelectedItems() {
		ArrayList list = new ArrayList();
		// Keys no longer found in the installed-app map are skipped, so the list can be shorter
		// than getSelectedCount.
		Map installedPackages = AppManager.getInstance(hostActivity).getInstalledItems();
		for (Iterator i = selectedPackages.iterator(); i.hasNext();) {
			String key = (String) i.next();
			if (TextUtils.isEmpty(key)) {
				continue;
			}
			AppItem face = (AppItem) installedPackages.get(key);
			if (face == null || TextUtils.isEmpty(face.getKey())) {
				continue;
			}
			// Every entry is created with type 1, and the list order follows the HashSet, not the
			// grid.
			FileEntry file = new FileEntry(1);
			file.setName(face.getInstalledApkDir());//保存路径
			file.setSize(face.getApkSizeLong());
			file.setPath(face.getPackageName());//包名
			file.setThumbnail(String.valueOf(face.versionCode));//版本号
			list.add(file);
		}
		return list;
	}

	@Override
	public int getItemCount() {
		// Uses the adapter's count rather than apps.size().
		return adapter.getCount();
	}

}
