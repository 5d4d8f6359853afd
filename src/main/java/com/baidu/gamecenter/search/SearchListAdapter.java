/*
 * Merges web suggestions and saved search history into the one list the suggestion dropdown shows.
 * setRemoteItems and setHistoryItems copy their input and rebuild visibleItems, and the
 * list-facing methods read only that merged list. Text rows and app rows use separate layouts. On
 * app rows, the action button label is worked out from the download, waiting and installed state
 * reported by AppManager. Taps go through ItemClickListener, ItemLongClickListener and
 * ActionClickListener to the SuggestionListener. Neither setter notifies the list itself.
 */
package com.baidu.gamecenter.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.ext.widget.DeletableListAdapter;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.search.data.SearchDataManager;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.AppItemActionView;
import com.baidu.gamecenter.ui.ColorfulProgressBar;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchListAdapter extends DeletableListAdapter {
    /**
     * Receives row taps from the click listeners; ActionClickListener also casts it to
     * SearchActivity.
     */
    SuggestionListener listener;
    /**
     * Application context from the constructor, used for strings, statistics and the app and data
     * managers.
     */
    Context context;
    private final ItemLongClickListener actionListener = new ItemLongClickListener(this);
    private String keyword;
    private final ItemClickListener clickListener = new ItemClickListener(this);
    private final LayoutInflater inflater;
    /**
     * Latest web suggestions, in the order setRemoteItems received them.
     */
    private final List remoteItems;
    /**
     * Saved history entries; a deletion in onItemRemoved also removes the entry from
     * SearchDataManager.
     */
    private final List historyItems;
    /**
     * The rows actually shown; positions from the list always index this list.
     */
    private final List visibleItems;
    /**
     * First remote suggestion that carries app info, or null; it drives the statistic in
     * notifyDataSetChanged.
     */
    private Suggestion highlighted;
    private ImageLoadManager imageLoader;
    /**
     * Time of the last highlighted-app statistic, used to allow at most one every 200 ms.
     */
    private long lastStatTime;

    public SearchListAdapter(Context context, LayoutInflater inflater, ImageLoadManager imageLoader) {
        this.context = context.getApplicationContext();
        this.inflater = inflater;
        this.remoteItems = new ArrayList();
        this.historyItems = new ArrayList();
        this.visibleItems = new ArrayList();
        this.imageLoader = imageLoader;
    }

    /**
     * Builds the shown order: the first remote app suggestion, then up to three history entries
     * containing the keyword, then the other plain remote suggestions. Example: remote [app X, ab,
     * ac], history [ab] and keyword a give X, ab from history, then ac. The remote ab is skipped
     * as a duplicate.
     */
    private synchronized void rebuildVisibleItems() {
        this.visibleItems.clear();
        this.highlighted = null;
        for (Suggestion item : (List<Suggestion>) this.remoteItems) {
            if (item.hasAppInfo()) {
                this.visibleItems.add(item);
                this.highlighted = item;
                break;
            }
        }
        // History is merged in only when remote suggestions exist, so an empty remote list leaves
        // no rows at all.
        if (this.remoteItems.size() > 0) {
            this.visibleItems.addAll(filterHistory(this.keyword));
        }
        for (Suggestion item2 : (List<Suggestion>) this.remoteItems) {
            // Skips every app suggestion here, so at most one app row is ever shown. Also skips
            // remote words already among the first three history entries.
            if (!isInHistory(item2.getSuggestion()) && !item2.hasAppInfo()) {
                this.visibleItems.add(item2);
            }
        }
    }

    // Only the first three history entries are checked
    private boolean isInHistory(String suggestion) {
        boolean exists = false;
        // subList is a view of the first three entries, so nothing is copied.
        for (Suggestion item : (List<Suggestion>) (this.historyItems.size() > 3 ? this.historyItems.subList(0, 3) : this.historyItems)) {
            if (item.getSuggestion() != null && item.getSuggestion().equals(suggestion)) {
                exists = true;
            }
        }
        return exists;
    }

    private ArrayList filterHistory(String keyword) {
        ArrayList filtered = new ArrayList();
        for (Suggestion item : (List<Suggestion>) this.historyItems) {
            // Keeps an entry only if its text is non-null, contains the keyword (case-sensitive)
            // and fewer than three are already kept.
            if (!(item.getSuggestion() == null || !item.getSuggestion().contains(keyword) || filtered.size() >= 3)) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    @Override
    protected synchronized int onItemRemoved(int position) {
        // The position indexes visibleItems. The same object is then removed from history in
        // memory and in SearchDataManager.
        Suggestion item = (Suggestion) this.visibleItems.get(position);
        this.visibleItems.remove(item);
        this.historyItems.remove(item);
        SearchDataManager dataManager = SearchDataManager.getInstance(this.context);
        dataManager.removeHistory(item);
        // A deleted entry that held the selection passes it to the new first history entry.
        if (item.isSelected() && this.historyItems.size() > 0) {
            ((Suggestion) this.historyItems.get(0)).setSelected(true);
        }
        rebuildVisibleItems();
        return -2;
    }

    public void setListener(SuggestionListener listener) {
        this.listener = listener;
    }

    /**
     * Does not rebuild: the new keyword takes effect on the next setRemoteItems or setHistoryItems
     * call.
     */
    public void setKeyword(String suggestion) {
        this.keyword = suggestion;
    }

    /**
     * Copies the element references into the adapter's own list; null clears the remote rows.
     * Callers still need notifyDataSetChanged to refresh the view.
     */
    public void setRemoteItems(List remote) {
        this.remoteItems.clear();
        if (remote != null) {
            for (Suggestion item : (List<Suggestion>) remote) {
                this.remoteItems.add(item);
            }
        }
        rebuildVisibleItems();
    }

    @Override
    public int getRowType(int position) {
        // Pinned rows report 3; all others, and positions out of range, report 0.
        return (position < 0 || position >= this.visibleItems.size()) ? 0 : ((Suggestion) this.visibleItems.get(position)).isPinned() ? 3 : 0;
    }

    /**
     * Same copy-then-rebuild rule as setRemoteItems; null clears history.
     */
    public void setHistoryItems(List history) {
        this.historyItems.clear();
        if (history != null) {
            for (Suggestion item : (List<Suggestion>) history) {
                this.historyItems.add(item);
            }
        }
        rebuildVisibleItems();
    }

    public Suggestion getItemAt(int position) {
        return (Suggestion) this.visibleItems.get(position);
    }

    @Override
    public int getCount() {
        return this.visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        Suggestion item = getItemAt(position);
        // Type 1 selects the app layout and type 0 the text layout. Both stay below
        // getViewTypeCount, which is 2.
        return (item == null || item.getAppInfo() == null) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int viewType = getItemViewType(position);
        AppItem appItem = null;
        Suggestion item = getItemAt(position);
        switch (viewType) {
            case 0:
                // Text rows hold no view holder and look up their children on every bind.
                if (convertView == null) {
                    convertView = this.inflater.inflate(R.layout.search_view_item, null);
                }
                TextView titleView = (TextView) convertView.findViewById(R.id.search_item_text);
                TextView summaryView = (TextView) convertView.findViewById(R.id.search_item_summary);
                View split = convertView.findViewById(R.id.search_item_split);
                ImageView searchPinTag = (ImageView) convertView.findViewById(R.id.search_item_pin);
                // Pinned entries show the drop icon, and all others the hint icon.
                searchPinTag.setVisibility(View.VISIBLE);
                if (item.isPinned()) {
                    searchPinTag.setImageResource(R.drawable.ic_drop_item);
                } else {
                    searchPinTag.setImageResource(R.drawable.ic_hint);
                }
                split.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.getSubtitle())) {
                    summaryView.setVisibility(View.GONE);
                } else {
                    summaryView.setText(item.getSubtitle());
                    summaryView.setVisibility(View.VISIBLE);
                }
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(item.getSuggestion());
                // A tap on the container calls onSuggestionClick and a tap on the split area calls
                // onSuggestionFill. Both read the item from the same tag key.
                View container = convertView.findViewById(R.id.search_item_container);
                container.setTag(R.id.search_item_container, item);
                container.setOnClickListener(this.clickListener);
                split.setTag(R.id.search_item_container, item);
                split.setOnClickListener(this.actionListener);
                break;
            case 1:
                if (convertView == null) {
                    convertView = this.inflater.inflate(R.layout.search_suggestion_view, null);
                    holder = new ViewHolder();
                    holder.title = (TextView) convertView.findViewById(R.id.app_title);
                    holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
                    holder.badge = (ImageView) convertView.findViewById(R.id.official_icon);
                    holder.summary = (TextView) convertView.findViewById(R.id.app_summary);
                    holder.extra = (TextView) convertView.findViewById(R.id.app_category);
                    holder.actionView = (AppItemActionView) convertView.findViewById(R.id.app_action_view);
                    holder.progressBar = (ColorfulProgressBar) holder.actionView.findViewById(R.id.app_revise_btn_progressBar);
                    holder.actionText = (TextView) holder.actionView.findViewById(R.id.app_revise_btn_text);
                    // One ActionClickListener per inflated view. It reads the item from the tag
                    // reset on every bind, so a recycled view acts on its new row.
                    holder.actionView.setOnClickListener(new ActionClickListener(this));
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.actionView.setTag(item);
                SpecialAppInfo info = item.getAppInfo();
                if (info != null) {
                    AppItem itemForDownload = null;
                    // A running download of the same package hides the action button.
                    for (AppItem ai : (Collection<AppItem>) AppManager.getInstance(this.context).getDownloadingItems().values()) {
                        if (TextUtils.equals(ai.getPackageName(), info.packageName)) {
                            itemForDownload = ai;
                            break;
                        }
                    }
                    // A waiting entry for the package can select the restart label, or update if
                    // it is marked as an update.
                    for (AppItem ai2 : (Collection<AppItem>) AppManager.getInstance(this.context).getWaitingItems().values()) {
                        if (TextUtils.equals(ai2.getPackageName(), info.packageName)) {
                            appItem = ai2;
                            break;
                        }
                    }
                    // Example with nothing downloading or waiting: an installed versionCode 5
                    // against a suggested 6 reads update, an installed 6 reads open, and an absent
                    // app reads download. A finished waiting entry hides the button.
                    if (itemForDownload == null && (appItem == null || appItem.getState() != DownloadState.DOWNLOAD_FINISH)) {
                        holder.actionView.setVisibility(View.VISIBLE);
                        // Restart appears only for a waiting entry with a patch available whose
                        // newVersionCode is at least the suggested version.
                        if (appItem == null || !appItem.isPatchAvailable() || info.versionCode > appItem.newVersionCode) {
                            AppItem localApp = (AppItem) AppManager.getInstance(this.context).getItemsByPackage().get(info.packageName);
                            if (localApp != null) {
                                if (info.versionCode > localApp.versionCode || (appItem != null && appItem.isUpdate())) {
                                    holder.actionText.setText(R.string.update);
                                } else {
                                    holder.actionText.setText(R.string.open);
                                }
                            } else {
                                holder.actionText.setText(R.string.download);
                            }
                        } else {
                            holder.actionText.setText(R.string.app_revise_btn_restart);
                        }
                    } else {
                        holder.actionView.setVisibility(View.GONE);
                    }
                    holder.title.setText(info.appName);
                    holder.summary.setText(info.appSize);
                    holder.extra.setText(info.categoryName);
                    this.imageLoader.displayImage(info.iconUrl, holder.icon);
                    this.imageLoader.displayImage(info.officialIconUrl, holder.badge);
                    // The whole row also opens the suggestion through ItemClickListener,
                    // separately from the action button.
                    convertView.setTag(R.id.search_item_container, item);
                    convertView.setOnClickListener(this.clickListener);
                }
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Logs the highlighted app suggestion at most once per 200 ms. Refreshes at 0, 150 and 250
        // ms log only at 0 and 250.
        if (this.highlighted != null && this.highlighted.hasAppInfo() && System.currentTimeMillis() - this.lastStatTime > 200) {
            StatisticProcessor.addEventValue(this.context, "012921", this.highlighted.getSuggestion());
            this.lastStatTime = System.currentTimeMillis();
        }
    }
}
