/*
 * Adapter for the installed-games list. It builds a sorted store of installed games, plus
 * AppManager's self item when enabled, and binds each row with its icon, usage text and a menu
 * showing a gift hint, a pending download or an upcoming server opening. Gift ids and reminders
 * feed the store's ordering, so setGiftIds and setReminders only mark the adapter dirty, and the
 * store is rebuilt on the next notifyDataSetChanged. Row taps go to small listener classes that
 * call back into this adapter's package-visible fields. loadingStates and scheduleStatusReset
 * drive a timed swap between a row's progress and action containers.
 */
package com.baidu.gamecenter.myapp.local;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.freqstatistic.AppStatusManager;
import com.baidu.freqstatistic.AppUsageRecord;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.OpenServerInfo;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.UpdateChecker;
import com.baidu.gamecenter.myapp.helper.BitmapCache;
import com.baidu.gamecenter.myapp.store.AppStore;
import com.baidu.gamecenter.myapp.store.ConcurrentStore;
import com.baidu.gamecenter.myapp.store.FrequencySortedStore;
import com.baidu.gamecenter.myapp.store.PrioritizedStore;
import com.baidu.gamecenter.ui.BtnDefaultDownload;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.Pair;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 已安装列表数据适配器
 * 
 * 
 * @see LocalAppAdapter
 */
public class MyGamesAdapter extends LocalAppAdapter {
	protected int itemLayoutId = R.layout.my_games_local_item;

	/**
	 * Values 0 and 1 pick which statistic PrimaryClickListener and ShareClickListener log; any
	 * other value logs none.
	 */
	int tabType = 0;

	/**
	 * Maps a package name to the flag set by AnimateShowListener. A true value makes bindView show
	 * the action container in place of the progress container.
	 */
	HashMap<String, Boolean> loadingStates = new HashMap<String, Boolean>();

	/**
	 * Collects each row view bound by getView; nothing in this class removes entries.
	 */
	HashSet<View> views = new HashSet<View>();
	
	/**
	 * Maps a package name to its AppUsageRecord. buildAdapter refreshes it at most once every six
	 * seconds.
	 */
	private HashMap freqStats;

	/**
	 * Last update-check time; it is the starting point for the hour count that scales the sub-rank
	 * figure.
	 */
	private long baseTime;
	
	private DownloadManager downloadManager;

	private AppManager appManager;

	/**
	 * Pair of Long bounds, start inclusive and end exclusive, in the same seconds unit as
	 * open-server times; a reminder is shown only inside it.
	 */
	Pair timeRange;

	/**
	 * Zero at first, so the first buildAdapter call always fetches the stats.
	 */
	private long lastStatsTime;

	/**
	 * Maps a package name to its pending ArrowRotateRunnable, so a newer schedule can cancel the
	 * older one.
	 */
	private HashMap delayedRunnables = new HashMap();

	private Handler resetHandler = new Handler();

	/**
	 * Set when reminders or gift ids change; notifyDataSetChanged rebuilds the store only while
	 * this is true.
	 */
	private boolean dirty;

	/**
	 * Maps a package name to its OpenServerInfo, holding only servers whose opening time lies in
	 * timeRange.
	 */
	private HashMap reminders = new HashMap();

	/**
	 * Maps a package name to its GiftInfo. A package here gets the gift hint in its row and is a
	 * priority key in the store.
	 */
	HashMap giftIds = new HashMap();

	String sortKey;

	/**
	 * Day-only format. No initializer, so the value set by the buildAdapter call during
	 * construction is kept.
	 */
	private SimpleDateFormat dateFormat;

	/**
	 * MyGamesAdapter构造方法
	 * 
	 * @param inflater
	 *            列表项布局填充器
	 * @param context
	 *            上下文
	 */
	public MyGamesAdapter(LayoutInflater inflater, Context context,
			ImageLoadManager callback) {
		super(context, null, callback, inflater);
		appManager = AppManager.getInstance(context);
		downloadManager = DownloadManager.getInstance(context);
		// Assigned after the super constructor, so the buildAdapter call made from that
		// constructor cannot use timeRange.
		timeRange = NetworkUtils.getTimeRange(0);
	}

	private void bindView(ViewHolder holder, int position, AppItem app,
			View view) {
		boolean isLoading = false;
		if (loadingStates.containsKey(app.getPackageName())) {
			isLoading = loadingStates.get(app.getPackageName())
					.booleanValue();
		}

		if (isLoading) {
			holder.progressContainer.setVisibility(View.GONE);
			holder.actionContainer.setVisibility(View.VISIBLE);
			// Each bind reposts the reset, so it fires three seconds after the latest bind of this
			// row while it is loading.
			scheduleStatusReset(app);
		} else {
			holder.progressContainer.setVisibility(View.VISIBLE);
			holder.actionContainer.setVisibility(View.GONE);
			// Stops any arrow animation still attached to this row view.
			view.findViewById(R.id.local_games_item_action_arrow).clearAnimation();
			holder.menuContainer.setEnabled(true);
			holder.actionContainer.setEnabled(true);
		}

		if (TextUtils.isEmpty(app.getAppTypeLabel())) {
			holder.versionText.setText(context.getString(R.string.appcontent_tab_comment));
		} else {
			holder.versionText.setText(context.getString(R.string.appcontent_tab_tieba));
		}

		// Uses the disk-cached icon when present. Otherwise it shows a placeholder and asks the
		// image loader to fill the icon.
		if (BitmapCache.getInstance(context).loadFromDisk(app.getKey())) {
			holder.icon.setImageDrawable(BitmapCache.getInstance(context)
					.getDrawable(context, app.getKey()));
		} else {
			holder.icon.setImageResource(R.drawable.app_icon_placeholder);
			callback.displayDirect(app.getKey(), holder.icon,
					imageLoadListener);
		}

		holder.sizeText.setVisibility(View.VISIBLE);
		AppUsageRecord usageRecord = (AppUsageRecord) freqStats.get(app.getPackageName());
		// A row with recorded use shows its last-use date and the last day's usage span. Once the
		// last use is over ten days old, it shows a fixed text instead.
		if (usageRecord != null && usageRecord.lastDayUseSpan > 0) {
			if (System.currentTimeMillis() - usageRecord.lastUseTime > 10 * DateUtils.DAY_IN_MILLIS) {
				holder.sizeText.setText(R.string.my_games_freq_too_long_time);
			} else {
				holder.sizeText.setText(context
						.getString(
								R.string.my_games_freq_time,
								AppStatusManager.formatRelativeDate(usageRecord.lastUseTime),
								AppStatusManager
										.formatDuration(usageRecord.lastDayUseSpan)));
			}
		} else if (app.getSortRank() == 0) {
			// A sort rank of zero hides the line entirely.
			holder.sizeText.setVisibility(View.GONE);
		} else {
			// Whole hours since baseTime, capped at 72, scale the sub rank. For example, sub rank
			// 50000 after 72 hours gives 50000 + 72*50000/36000 = 50100.
			int dur = (int) ((System.currentTimeMillis() - baseTime) / DateUtils.HOUR_IN_MILLIS);
			if (dur > 72) {
				dur = 72;
			}
			long rank = app.getSortSubRank();
			rank += dur * rank / 36000L;
			String rstr = String.valueOf(rank);
			// Five or more digits drop the last four and append the ten-thousand sign, so 50100
			// shows as 5 with that sign.
			if (rstr.length() > 4) {
				rstr = rstr.substring(0, rstr.length() - 4) + "万";
			}
			holder.sizeText.setText(context.getString(R.string.my_games_freq_none,
					rstr));
		}

		if (holder.name != null) {
			// The name is read from the store by position rather than from app.
			AppItem uiApp = appList.getByIndex(position);
			holder.name.setText(uiApp.getAppName(context));
		}

		// The score text is shown only for system apps that have not been updated.
		if (app.isSys && !app.isSysUpdatedApp()) {
			holder.scoreText.setVisibility(View.VISIBLE);
		} else {
			holder.scoreText.setVisibility(View.GONE);
		}
		AppItem downloadItem = (AppItem) appManager.getWaitingItems().get(
				app.getKey());
		// A gift takes precedence over a waiting download, which takes precedence over a server
		// reminder. With none of these, the menu text is hidden and the container gets no
		// listener.
		if (giftIds.containsKey(app.getPackageName())) {
			holder.downloadButton.setVisibility(View.GONE);
			holder.menuText.setVisibility(View.VISIBLE);
			holder.menuText.setText(R.string.my_games_have_gift_hint);
			GiftDetailClickListener giftDetailClickListener = new GiftDetailClickListener(
					this, app);
			holder.menuText.setOnClickListener(giftDetailClickListener);
			HolderExpandListener holderExpandListener = new HolderExpandListener(
					this, holder);
			holder.menuContainer.setOnClickListener(holderExpandListener);
		} else if (downloadItem == null) {
			holder.downloadButton.setVisibility(View.GONE);
			OpenServerInfo reminder = (OpenServerInfo) reminders.get(app
					.getPackageName());
			if (reminder != null) {
				long serverTime = reminder.getOpenServerTime();
				// Rechecks the reminder against the same half-open bounds as setReminders. The
				// time is in seconds, hence the multiply by 1000 below.
				if (((Long) timeRange.first).longValue() <= serverTime
						&& serverTime < ((Long) timeRange.second).longValue()) {
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"MM-dd HH:mm");
					holder.percentText.setText(dateFormat.format(new Date(
							serverTime * 1000L)));
					holder.progressText.setText(app.getAppName(context));
					holder.statusText.setText(reminder.getServerName());

					holder.menuText.setVisibility(View.VISIBLE);
					holder.menuText.setText(R.string.my_games_server_test_hint);
					AnimateShowListener animateShowListener = new AnimateShowListener(
							this, app, holder, view);
					// Tapping the menu then flags the row as loading and starts the arrow
					// animation.
					holder.menuContainer.setOnClickListener(animateShowListener);
				} else {
					holder.menuText.setVisibility(View.GONE);
					holder.menuContainer.setOnClickListener(null);
				}
			} else {
				holder.menuText.setVisibility(View.GONE);
				holder.menuContainer.setOnClickListener(null);
			}
		} else {
			holder.menuText.setVisibility(View.GONE);
			holder.downloadButton.setVisibility(View.VISIBLE);
			// The waiting item is converted to detail form before it is bound to the button.
			holder.downloadButton.bind(AppUtils.toAppDetail(context, downloadItem));
			DownloadClickListener downloadClickListener = new DownloadClickListener(
					this, holder);
			holder.menuContainer.setOnClickListener(downloadClickListener);
		}

		// Each bind creates fresh listeners holding this row's current app, so a reused view acts
		// on the item it now shows.
		PrimaryClickListener primaryClickListener = new PrimaryClickListener(
				this, app);
		holder.countText.setOnClickListener(primaryClickListener);

		ShareClickListener shareClickListener = new ShareClickListener(this, app);
		holder.versionText.setOnClickListener(shareClickListener);

		ItemActionClickListener itemActionClickListener = new ItemActionClickListener(
				this, app);
		holder.progressContainer.setOnClickListener(itemActionClickListener);

		ItemCollapseClickListener itemCollapseClickListener = new ItemCollapseClickListener(
				this, app, holder, view);
		holder.actionContainer.setOnClickListener(itemCollapseClickListener);
	}

	/**
	 * 打开应用的详情页
	 * 
	 * @param app
	 *            需要打开详情的应用
	 */
	void openAppDetail(AppItem app) {
		// Builds the same URL as reportItemClick: the encoded app name, the package name and the
		// version code, using the new code when an update is pending.
		StringBuilder stringBuilder = new StringBuilder(512);
		stringBuilder.append(UrlConfig
				.getInstance(context).getAppDetailUrl());
		stringBuilder.append("&app_name=");
		stringBuilder.append(Uri.encode(app.getAppName(context)));
		stringBuilder.append("&pname=");
		stringBuilder.append(app.getPackageName());
		stringBuilder.append("&pversion=");
		if (app.isUpdate()) {
			stringBuilder.append(app.newVersionCode);
		} else {
			stringBuilder.append(app.versionCode);
		}
		AppUtils.openWebPageDefault(context, stringBuilder.toString(),
				"clocal");
	}

	private void refreshState() {
		// Rebuilding the whole store lets new gift ids and reminders take effect in the ordering.
		appList = buildAdapter();
		dirty = false;
	}

	void scheduleStatusReset(AppItem app) {
		// Cancels the earlier reset stored for this package before posting a new one three seconds
		// out.
		Runnable runnable = (Runnable) delayedRunnables.get(app
				.getPackageName());
		resetHandler.removeCallbacks(runnable);
		runnable = new ArrowRotateRunnable(this, app.getPackageName());
		resetHandler.postDelayed(runnable, 3000L);
		delayedRunnables.put(app.getPackageName(), runnable);
	}



	public void refreshItem(String key) {
		// The key must be present in AppManager's installed items. System apps that were never
		// updated are skipped, and the store is left unchanged for them.
		AppItem app = (AppItem) AppManager.getInstance(context)
				.getInstalledItems().get(key);
		if (app.isSys && !app.isSysUpdatedApp()) {
			return;
		}

		Date date = new Date(app.lastModified);
		app.setInstalledDate(dateFormat.format(date));
		appList.put(key, app);
	}

	public void removeItem(String key) {
		appList.remove(key);
	}

	public void setReminders(ArrayList serverList) {
		// Replaces rather than merges. Only servers opening within timeRange are kept, keyed by
		// package, so a later entry for the same package overwrites an earlier one.
		reminders.clear();
		Iterator i = serverList.iterator();
		while (i.hasNext()) {
			OpenServerInfo reminder = (OpenServerInfo) i.next();
			if (((Long) timeRange.first).longValue() <= reminder
					.getOpenServerTime()
					&& reminder.getOpenServerTime() < ((Long) timeRange.second)
							.longValue()) {
				reminders.put(reminder.getPackageName(), reminder);
			}
		}
		// Takes effect on the next notifyDataSetChanged.
		dirty = true;
	}

	public void setGiftIds(HashMap giftIds) {
		// Copies the entries into the existing map; a null argument leaves it empty.
		this.giftIds.clear();
		if (giftIds != null) {
			this.giftIds.putAll(giftIds);
		}
		dirty = true;
	}

	public void setTabType(int tabType) {
		this.tabType = tabType;
	}

	public void setTabTypeByName(String tabType) {
		// Throws NumberFormatException for text that is not an integer.
		setTabType(Integer.parseInt(tabType));
	}

	public HashMap getReminders() {
		return reminders;
	}

	@Override
	protected AppStore buildAdapter() {
		
		// Between fetches, the previously fetched map is reused.
		if (System.currentTimeMillis() - lastStatsTime > 6 * DateUtils.SECOND_IN_MILLIS) {
			freqStats = AppStatusManager.getInstance(context).getAllAppStatus();
			lastStatsTime = System.currentTimeMillis();
		}
		baseTime = UpdateChecker.getInstance(context).getLastCheckTime();
		
		// Nests a ConcurrentStore inside a FrequencySortedStore, which is given the usage stats,
		// inside a PrioritizedStore.
		PrioritizedStore adapter = new PrioritizedStore(context,
				new FrequencySortedStore(new ConcurrentStore(), freqStats));
		// called from the super constructor, before this class's fields are initialized
		if (giftIds != null && reminders != null) {
			adapter.setPriorityKeys(giftIds);
			adapter.setPinnedKeys(reminders.keySet());
		}
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		}
		// Each installed item in the game category gets its installed date formatted and is stored
		// under getKey.
		Iterator iter = AppManager.getInstance(context)
				.getItemsByCategory("game").iterator();
		while (iter.hasNext()) {
			AppItem app = (AppItem) iter.next();
			Date date = new Date(app.lastModified);
			app.setInstalledDate(dateFormat.format(date));
			adapter.put(app.getKey(), app);
		}
		if (enabled) {
			AppItem app = AppManager.getInstance(context).getSelfItem();
			Date date = new Date(app.lastModified);
			app.setInstalledDate(dateFormat.format(date));
			adapter.put(app.getKey(), app);
		}
		// Sorted once, after every item has been added.
		adapter.sort();
		return adapter;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
		// Null or empty falls back to a fixed default key.
		if (TextUtils.isEmpty(this.sortKey)) {
			this.sortKey = "MyGamesFreqSortableAdapter";
		}
	}

	@Override
	public int getCount() {
		return appList.size();
	}

	@Override
	public Object getItem(int position) {
		return appList.getByIndex(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the store is rebuilt.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows inflate the layout and cache their child views in a ViewHolder; reused
		// rows take the holder from their tag.
		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();
			convertView = inflater.inflate(itemLayoutId, null);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.local_game_item_title);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.local_game_item_icon);
			viewHolder.sizeText = (TextView) convertView
					.findViewById(R.id.local_game_item_info_desc);
			viewHolder.scoreText = (TextView) convertView
					.findViewById(R.id.local_game_item_grade_score);
			viewHolder.countText = (TextView) convertView.findViewById(R.id.btn_open);
			viewHolder.versionText = (TextView) convertView
					.findViewById(R.id.local_game_item_info);
			viewHolder.downloadButton = (BtnDefaultDownload) convertView
					.findViewById(R.id.local_game_item_menu_download);
			viewHolder.actionContainer = convertView
					.findViewById(R.id.local_game_item_action);
			viewHolder.menuContainer = convertView
					.findViewById(R.id.local_game_item_menu);
			viewHolder.menuText = (TextView) convertView
					.findViewById(R.id.local_game_item_menu_text);
			viewHolder.progressContainer = convertView
					.findViewById(R.id.local_game_item_progress);
			viewHolder.progressIcon = (ImageView) convertView
					.findViewById(R.id.local_game_item_progress_icon);
			viewHolder.progressText = (TextView) convertView
					.findViewById(R.id.local_game_item_progress_text);
			viewHolder.percentText = (TextView) convertView
					.findViewById(R.id.local_game_item_progress_size);
			viewHolder.statusText = (TextView) convertView
					.findViewById(R.id.local_game_item_progress_status);
			convertView.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		AppItem app = appList.getByIndex(position);

		// When removeItem(app) returns false, the row stays in the list but is hidden and not
		// bound.
		if (!removeItem(app)) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
			bindView(holder, position, app, convertView);
			// Stores the app under R.id.list, next to the ViewHolder in the default tag.
			convertView.setTag(R.id.list, app);
			views.add(convertView);
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// The store is rebuilt first when reminders or gift ids have changed, so the list sees the
		// new ordering.
		if (dirty) {
			refreshState();
		}
		super.notifyDataSetChanged();
	}
}
