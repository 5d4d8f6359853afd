/*
 * Backs the updatable-apps list. It filters AppManager's item store into displayList: priority 4
 * items in finished mode, otherwise priority 2 items and priority 1 updates. It records where the
 * packing state changes and renders each row with one of two renderers. As a download listener it
 * rebuilds everything through reloadData on each progress or state event, which also drives the
 * loading, empty and footer views. setBottomBar must precede the first reloadData, and setListView
 * too whenever an empty view is set.
 */
package com.baidu.gamecenter.myapp;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.myapp.store.AppStore;
import com.baidu.gamecenter.myapp.store.ConcurrentStore;
import com.baidu.gamecenter.myapp.store.RecencySortedStore;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.ActionPopupWindow;
import com.baidu.gamecenter.ui.xlistview.OnItemClickListener;
import com.baidu.gamecenter.ui.xlistview.OnItemLongClickListener;
import com.baidu.gamecenter.ui.xlistview.OnScrollListener;
import com.baidu.gamecenter.ui.xlistview.PlaAbsListView;
import com.baidu.gamecenter.ui.xlistview.PlaAdapterView;
import com.baidu.gamecenter.ui.xlistview.XListView;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class UpdatableAppsAdapter extends BaseAdapter implements
        DownloadListener, OnScrollListener, OnItemClickListener, OnItemLongClickListener {
    /**
     * Passed to update rows as extra 1 and to detail pages, where an empty value falls back to
     * cupdate.
     */
    private String sourceTag;
    Context context;
    private AppStore sourceList;
    View emptyView;
    View errorView;
    private View bottomBar;
    /**
     * AppManager's waiting items; updateFooter sums their sizes and UpdateAllClickListener
     * installs them.
     */
    HashMap pendingApps;
    /**
     * AppManager's downloading items; updateFooter checks item keys against it to tell started
     * downloads from not-started ones.
     */
    private ConcurrentHashMap installedKeys;
    private AppManager appManager;
    /**
     * Popup closed by dismissRunnable after item clicks and by state changes of lastPackageName;
     * it is null-checked before each use.
     */
    ActionPopupWindow dialog;
    /**
     * The rows in order; getItem, getView and both renderers index into it by position. reloadData
     * replaces the whole store instead of editing it.
     */
    AppStore displayList;
    private String lastPackageName;
    /**
     * View type per row, rebuilt by notifyDataSetChanged; its length is the row count that
     * getCount reports.
     */
    private int[] itemViewTypes;
    private ImageLoadManager imageLoader;
    /**
     * Finished mode shows priority 4 items, hides the footer and skips section recomputation on
     * reload.
     */
    private boolean showFinished;
    private RefreshListener updateListener;
    private XListView listView;
    /**
     * Ascending positions where a packing section begins. isEnabled disables these rows, and
     * UpdateItemRenderer shows a header label on them.
     */
    ArrayList sectionStarts;
    String statPage;
    /**
     * Set by updateFooter; UpdateAllClickListener uses it to choose between installing all pending
     * apps and confirming an update of all.
     */
    boolean allDownloaded;
    /**
     * Posted to the clicked view by handleAppClick.
     */
    private Runnable dismissRunnable;
    /**
     * Draws view type 1 rows.
     */
    private ItemAdapterBase itemRenderer;
    /**
     * Draws view type 0 rows.
     */
    private ItemAdapterBase sectionRenderer;

    /**
     * Fields are first reset, then filled from the arguments and AppManager, and the adapter
     * registers itself as a download listener. displayList and sectionStarts are built here, but
     * notifyDataSetChanged is not called, so itemViewTypes stays null and getCount returns 0 until
     * reloadData runs.
     */
    public UpdatableAppsAdapter(Context appContext, ImageLoadManager mgr,
            String tag, boolean showFinished) {
        sourceList = new RecencySortedStore(new ConcurrentStore());
        sourceTag = null;
        lastPackageName = "";
        context = null;
        emptyView = null;
        errorView = null;
        bottomBar = null;
        pendingApps = null;
        installedKeys = null;
        appManager = null;
        dialog = null;
        displayList = new RecencySortedStore(new ConcurrentStore());
        this.showFinished = false;
        statPage = "";
        allDownloaded = false;
        dismissRunnable = new DismissDialogTask(this);
        itemRenderer = new UpdateItemRenderer(this);
        sectionRenderer = new SectionedAppItemRenderer(this);
        context = appContext;
        sourceTag = tag;
        imageLoader = mgr;
        this.showFinished = showFinished;
        appManager = AppManager.getInstance(context.getApplicationContext());
        appManager.addListener(this);
        installedKeys = appManager.getDownloadingItems();
        pendingApps = appManager.getWaitingItems();
        sourceList = appManager.getItemStore();
        if (this.showFinished) {
            ArrayList list = sourceList.getAll();
            Iterator iterator1 = list.iterator();
            do {
                if (!iterator1.hasNext())
                    break;
                AppItem appitem1 = (AppItem) iterator1.next();
                if (appitem1.priority == 4)
                    displayList.put(appitem1.getPackageName(), appitem1);
            } while (true);
        } else {
            ArrayList list1 = sourceList.getAll();
            Iterator iterator = list1.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                AppItem appitem = (AppItem) iterator.next();
                // Keeps priority 2 items and priority 1 items that are updates, the same rule
                // reloadData applies.
                if (!this.showFinished
                        && (appitem.priority == 2 || appitem.isUpdate()
                                && appitem.priority == 1))
                    displayList.put(appitem.getPackageName(), appitem);
            } while (true);
        }
        // The pinned-package adjustment runs before sorting, in the same order as reloadData.
        adjustLatestEntry(displayList);
        displayList.sort();
        updateSectionHeaders();
    }

    /**
     * Header text for a section: the packing section is labelled recommend_update, the other
     * normal_update.
     */
    String getStatusLabel(AppItem appitem) {
        if (appitem.isPacking())
            return context.getResources().getString(
                    R.string.recommend_update);
        else
            return context.getResources().getString(
                    R.string.normal_update);
    }

    // Raises the pinned package's id and downloaded size above those of all other pending updates.
    private void adjustLatestEntry(AppStore appstore) {
        if (appstore == null) {
            return;
        } else {
            // A null store or an empty or missing pinned name leaves every item unchanged.
            String s = PrefUtils.getPinnedPackageName(context);
            if (TextUtils.isEmpty(s))
                return;
            long l = 0L;
            int i = 0;
            AppItem appitem = null;
            ArrayList a = appstore.getAll();
            Iterator iterator = a.iterator();
            long l1 = l;
            // Only priority 2 items count. The loop keeps the largest appId and downloadedSize
            // among them, both starting at 0, and remembers the last priority 2 item whose package
            // equals the pinned one.
            do {
                if (!iterator.hasNext())
                    break;
                AppItem tmpAppitem = (AppItem) iterator.next();
                if (tmpAppitem.priority == 2) {
                    if (tmpAppitem.appId > i)
                        i = tmpAppitem.appId;
                    if (tmpAppitem.downloadedSize > l1)
                        l1 = tmpAppitem.downloadedSize;
                    if (!s.equals(tmpAppitem.getPackageName()))
                        tmpAppitem = appitem;
                } else {
                    tmpAppitem = appitem;
                }
                appitem = tmpAppitem;
            } while (true);
            // Example: with other sizes 500 and 800 and the pinned item at 300, its size becomes
            // 801; with ids up to 42 and the pinned id 7, its id becomes 42. A pinned item that
            // already holds the maximum keeps its values, and a pinned package with no priority 2
            // entry changes nothing.
            if (appitem != null) {
                if (appitem.appId < i)
                    appitem.appId = i;
                if (appitem.downloadedSize < l1) {
                    appitem.downloadedSize = 1L + l1;
                }
            }
            return;
        }
    }

    /**
     * Shared by row clicks and long clicks. It gives press feedback, queues dismissRunnable on the
     * view's message queue and opens the item's detail page with the source tag.
     */
    void handleAppClick(View view, AppItem appitem) {
        view.setPressed(true);
        view.invalidate();
        view.post(dismissRunnable);
        // The URL is the configured detail URL plus package and version, e.g.
        // …&pname=com.example.game&pversion=57. Updates use newVersionCode and other items
        // versionCode.
        Object obj = (new StringBuilder(String.valueOf(UrlConfig
                .getInstance(context).getAppDetailUrl()))).append("&pname=")
                .append(appitem.getPackageName()).append("&pversion=")
                .toString();
        String s = null;
        if (appitem.isUpdate())
            s = (new StringBuilder(String.valueOf(obj))).append(
                    appitem.newVersionCode).toString();
        else
            s = (new StringBuilder(String.valueOf(obj)))
                    .append(appitem.versionCode).toString();
        String s1 = sourceTag;
        // TextUtils.isEmpty also covers null, so a missing tag becomes cupdate as well.
        if (TextUtils.isEmpty(sourceTag))
            s1 = "cupdate";
        AppUtils.openWebPageDefault(context, s, s1);
        if (appitem.priority != 4)
            StatisticProcessor.addEventValues(context, "", appitem.getKey(), s);
        else
            StatisticProcessor.addEventValues(context, "", appitem.getKey(), s);
    }

    // Records every position at which the packing state changes from the previous item.
    private void updateSectionHeaders() {
        // Example: packing flags false, false, true, true, false give starts 0, 2, 4; an empty
        // list gives none, and the first row always starts a section.
        sectionStarts = new ArrayList();
        boolean flag = false;
        int i = 0;
        do {
            if (i >= displayList.size())
                break;
            AppItem appitem = displayList.getByIndex(i);
            if (i == 0) {
                sectionStarts.add(Integer.valueOf(0));
                flag = appitem.isPacking();
            } else if (flag != appitem.isPacking()) {
                sectionStarts.add(Integer.valueOf(i));
                flag = appitem.isPacking();
            }
            i++;
        } while (true);
    }

    /**
     * Shows or hides the update-all bar and fills it with totals over pendingApps. l collects full
     * sizes and l1 the bytes still to fetch. Each item counts its patch size when one exists, else
     * its new package size, else its APK size.
     */
    private void updateFooter() {
        if (showFinished) {
            bottomBar.setVisibility(8);
            return;
        }
        bottomBar.setVisibility(0);
        // Starts true; any pending item not in DOWNLOAD_FINISH clears it later in the loop.
        allDownloaded = true;
        // No pending apps, or auto-update and auto-install both on, hide the bar with no further
        // work.
        if (pendingApps.size() == 0
                || PrefUtils.isAutoUpdate(context) && PrefUtils.isAutoInstallEnabled(context)) {
            bottomBar.setVisibility(8);
            return;
        }
        bottomBar.setVisibility(0);
        long l = 0L;
        long l1 = 0L;
        for (Iterator iterator = pendingApps.values().iterator(); iterator
                .hasNext();) {
            AppItem appitem = (AppItem) iterator.next();
            // Items that are not started, not in the downloading map and not installing count in
            // full. Example: a 10 MB patch for a 30 MB package adds 30 MB to l and 10 MB to l1.
            if (appitem.isUpdateNotStarted()
                    && !installedKeys.containsKey(appitem.getKey())
                    && !appitem.isInstallRunning())
                if (appitem.getPatchSize() > 0L) {
                    l += appitem.getNewPackageSize();
                    l1 += appitem.getPatchSize();
                } else if (appitem.getNewPackageSize() > 0L) {
                    l += appitem.getNewPackageSize();
                    l1 += appitem.getNewPackageSize();
                } else {
                    l += appitem.getApkSizeLong();
                    l1 += appitem.getApkSizeLong();
                }
            // Started items in the downloading map: finished ones add the same amounts as
            // not-started ones, and paused ones add only what is left to l1.
            if ((appitem.pausedDownload || appitem.isFinished())
                    && installedKeys.containsKey(appitem.getKey())) {
                if (appitem.isFinished())
                    if (appitem.getPatchSize() > 0L) {
                        l += appitem.getNewPackageSize();
                        l1 += appitem.getPatchSize();
                    } else if (appitem.getNewPackageSize() > 0L) {
                        l += appitem.getNewPackageSize();
                        l1 += appitem.getNewPackageSize();
                    } else {
                        l += appitem.getApkSizeLong();
                        l1 += appitem.getApkSizeLong();
                    }
                // The remainder is size − size × progress / 100 in long arithmetic, multiplying
                // first. Example: a 10 MB patch at progress 40 leaves 6 MB.
                if (appitem.pausedDownload)
                    if (appitem.getPatchSize() > 0L) {
                        l += appitem.getNewPackageSize();
                        l1 += appitem.getPatchSize() - appitem.getPatchSize()
                                * (long) appitem.progress / 100L;
                    } else if (appitem.getNewPackageSize() > 0L) {
                        l += appitem.getNewPackageSize();
                        l1 += appitem.getNewPackageSize()
                                - appitem.getNewPackageSize()
                                * (long) appitem.progress / 100L;
                    } else {
                        l += appitem.getApkSizeLong();
                        l1 += appitem.getApkSizeLong()
                                - appitem.getApkSizeLong()
                                * (long) appitem.progress / 100L;
                    }
            }
            if (appitem.getState() != DownloadState.DOWNLOAD_FINISH)
                allDownloaded = false;
        }

        // With nothing left to download, the bar stays only when every pending item is downloaded
        // and there are at least two. Otherwise it is hidden and its texts are left untouched.
        if (l <= 0L)
            if (allDownloaded && pendingApps.size() > 1)
                bottomBar.setVisibility(0);
            else {
                bottomBar.setVisibility(8);
                return;
            }
        else
            bottomBar.setVisibility(0);
        TextView textview = (TextView) bottomBar.findViewById(R.id.updateall_info);
        TextView textview1 = (TextView) bottomBar.findViewById(R.id.updateall_info_allsize);
        TextView textview2 = (TextView) bottomBar.findViewById(R.id.updateall_info_just);
        TextView textview3 = (TextView) bottomBar.findViewById(R.id.updateall_info_justsize);
        TextView textview4 = (TextView) bottomBar.findViewById(R.id.updateall_info_btn);
        // INVISIBLE (4) rather than GONE (8) keeps the size views' space in the bar's layout.
        if (allDownloaded) {
            textview.setText(R.string.myapp_all_download_finish);
            textview1.setVisibility(4);
            textview2.setVisibility(4);
            textview3.setVisibility(4);
        } else {
            textview.setText(R.string.myapp_update_all);
            textview1.setText(Formatter.formatFileSize(context, l));
            // A download no smaller than the full size saves nothing, so only the full size shows.
            // Otherwise the reduced size appears beside it and the full size gets a background.
            if (l <= l1) {
                textview.setVisibility(0);
                textview1.setBackgroundDrawable(null);
                textview2.setVisibility(4);
                textview3.setVisibility(4);
            } else {
                textview.setVisibility(0);
                textview2.setVisibility(0);
                textview3.setVisibility(0);
                textview3.setText(Formatter.formatFileSize(context, l1));
                textview1.setBackgroundResource(R.drawable.myapp_update_info_bg);
            }
        }
        if (allDownloaded)
            textview4.setText(context.getResources().getString(
                    R.string.myapp_install_all));
        else
            textview4.setText(context.getResources().getString(
                    R.string.myapp_update_all));
        // A new listener is attached on every footer update; it reads allDownloaded only when
        // clicked.
        textview4.setOnClickListener(new UpdateAllClickListener(this));
    }

    /**
     * Rebuilds the rows into a new store with the constructor's filters, adjusts and sorts it,
     * then assigns it to displayList. It then notifies the update listener, sets the loading,
     * empty and list views and refreshes the footer. Finally notifyDataSetChanged recomputes view
     * types and the row count. It runs on every download progress and state event.
     */
    public void reloadData() {
        AppStore store = new RecencySortedStore(new ConcurrentStore());
        if (showFinished) {
            ArrayList a = sourceList.getAll();
            Iterator iterator1 = a.iterator();
            do {
                if (!iterator1.hasNext())
                    break;
                AppItem appitem1 = (AppItem) iterator1.next();
                if (appitem1.priority == 4)
                    store.put(appitem1.getPackageName(), appitem1);
            } while (true);
        } else {
            ArrayList a1 = sourceList.getAll();
            Iterator iterator = a1.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                AppItem appitem = (AppItem) iterator.next();
                if (appitem.priority == 2
                        || appitem.isUpdate() && appitem.priority == 1)
                    store.put(appitem.getPackageName(), appitem);
            } while (true);
        }
        adjustLatestEntry(store);
        store.sort();
        displayList = store;
        // Section starts are recomputed only outside finished mode; in finished mode sectionStarts
        // keeps what the constructor built.
        if (!showFinished && updateListener != null) {
            updateSectionHeaders();
            updateListener.notifyUpdated();
        }
        if (showFinished && updateListener != null)
            updateListener.notifyUpdated();
        // Until updates have been checked, an empty list shows the loading view instead of the
        // empty view.
        if (errorView != null && !PrefUtils.hasCheckedUpdates(context)) {
            if (displayList.size() == 0) {
                errorView.setVisibility(0);
                ((TextView) errorView.findViewById(R.id.webview_loading_text))
                        .setText(R.string.update_install_loading_text);
            } else {
                errorView.setVisibility(8);
            }
        } else {
            if (errorView != null)
                errorView.setVisibility(8);
            if (emptyView != null)
                if (displayList.size() == 0) {
                    // listView must be set here, since an empty list with an empty view hides it.
                    listView.setVisibility(8);
                    emptyView.setVisibility(0);
                    TextView textview2 = (TextView) emptyView
                            .findViewById(R.id.appmanage_non_apps_smartupdate_allsize);
                    View view3 = emptyView.findViewById(R.id.appmanage_non_apps_click_to_update);
                    View view2 = emptyView.findViewById(R.id.appmanage_non_apps_text_title);
                    TextView textview3 = (TextView) emptyView
                            .findViewById(R.id.appmanage_non_apps_text);
                    if (showFinished) {
                        view2.setVisibility(4);
                        view3.setVisibility(4);
                        textview2.setVisibility(4);
                        textview3.setText(R.string.appmanage_non_apps_ignore);
                    } else {
                        view2.setVisibility(0);
                        textview2.setVisibility(0);
                        view3.setVisibility(0);
                        textview3.setText(R.string.appmanage_non_apps_new);
                        long l1 = PrefUtils.getSavedTrafficSize(context);
                        String s1 = context
                                .getString(
                                        R.string.update_all_size,
                                        new Object[] { Formatter
                                                .formatFileSize(context, l1) });
                        SpannableString spannablestring1 = new SpannableString(
                                s1);
                        // The color and bold (StyleSpan 1) spans run from index 11 to two
                        // characters before the end of the formatted text. That text must
                        // therefore be longer than 12 characters for the range to be valid.
                        spannablestring1.setSpan(
                                new ForegroundColorSpan(context.getResources()
                                        .getColor(R.color.smart_update_saved_size_color)), 11,
                                -2 + s1.length(), 33);
                        spannablestring1.setSpan(new StyleSpan(1), 11,
                                -2 + s1.length(), 33);
                        textview2.setText(spannablestring1);
                        view3.setOnClickListener(new RequestUpdateClickListener(
                                this));
                        textview2.setText(spannablestring1);
                    }
                    emptyView.requestLayout();
                } else {
                    listView.setVisibility(0);
                    emptyView.setVisibility(8);
                }
        }
        updateFooter();
        notifyDataSetChanged();
    }

    /**
     * Each progress tick rebuilds the whole list and footer.
     */
    @Override
    public void onProgress(int i) {
        reloadData();
    }

    /**
     * Must be set before any reloadData, since updateFooter uses this view on every call.
     */
    public void setBottomBar(View view) {
        bottomBar = view;
    }

    /**
     * The first view is the empty view and the second the loading view; either may stay null, and
     * reloadData skips a null one.
     */
    public void setHeaderViews(View view, View view1) {
        emptyView = view;
        errorView = view1;
    }

    public void setUpdateListener(RefreshListener refreshlistener) {
        updateListener = refreshlistener;
    }

    @Override
    public void onScrollStateChanged(PlaAbsListView plaabslistview, int i) {
    }

    @Override
    public void onScroll(PlaAbsListView plaabslistview, int i, int j, int k) {
    }

    @Override
    public void onItemClick(PlaAdapterView plaadapterview, View view, int i,
            long l) {
    }

    /**
     * reloadData uses it to hide the list while the empty view is shown.
     */
    public void setListView(XListView xlistview) {
        listView = xlistview;
    }

    public void setStatPage(String s) {
        statPage = s;
    }

    /**
     * A state change for lastPackageName closes the popup before the list is rebuilt.
     */
    @Override
    public void onStateChanged(String s, DownloadState downloadstate) {
        if (s.equals(lastPackageName))
            dismissDialog();
        reloadData();
    }

    /**
     * Used by the update-all confirmation: it asks AppManager to update all, then rebuilds the
     * rows and footer.
     */
    public void clearAndReload() {
        AppManager.getInstance(context).updateAll();
        reloadData();
    }

    /**
     * Position i indexes displayList directly. Packing and silently installing items are ignored;
     * others open their detail page and stop the parent from intercepting the touch. It returns
     * true in every case, so the long click is always consumed.
     */
    @Override
    public boolean onItemLongClick(PlaAdapterView plaadapterview, View view,
            int i, long l) {
        AppItem appitem = (AppItem) getItem(i);
        if (!appitem.isSilentInstalling()
                && appitem.getState() != DownloadState.PACKING) {
            handleAppClick(view, appitem);
            if (plaadapterview != null)
                plaadapterview.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public int getCount() {
        // Counts view types, not displayList, so the count changes only when notifyDataSetChanged
        // resizes the array.
        return itemViewTypes != null ? itemViewTypes.length : 0;
    }

    @Override
    public Object getItem(int i) {
        return displayList.getByIndex(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return itemViewTypes[i];
    }

    /**
     * Type 1 rows receive the source tag (key 1), stat page (key 2) and position, while type 0
     * rows receive only the position. UpdateItemRenderer reads the position to find the item and
     * its section start.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        AppItem appitem = (AppItem) getItem(i);
        switch (getItemViewType(i)) {
        case 1:
            itemRenderer.putExtra(1, sourceTag);
            itemRenderer.putExtra(2, statPage);
            itemRenderer.putExtra(R.id.list_item_position, Integer.valueOf(i));
            view = itemRenderer.getView(context, imageLoader, appitem, view,
                    viewgroup);
            break;

        case 0:
            sectionRenderer.putExtra(R.id.list_item_position, Integer.valueOf(i));
            view = sectionRenderer.getView(context, imageLoader, appitem, view,
                    viewgroup);
            break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is for priority 1 rows and type 1 for all others.
        return 2;
    }

    /**
     * Section-start rows are reported as disabled, so the list offers no item click on them.
     */
    @Override
    public boolean isEnabled(int i) {
        return !sectionStarts.contains(Integer.valueOf(i));
    }

    /**
     * The array is reallocated only when its length differs from the row count. Silent updates
     * first get priority 2 written onto the item, so they always take type 1; remaining priority 1
     * rows take type 0 and everything else type 1.
     */
    @Override
    public void notifyDataSetChanged() {
        if (itemViewTypes == null
                || itemViewTypes.length != displayList.size())
            itemViewTypes = new int[displayList.size()];
        for (int i = 0; i < itemViewTypes.length; i++) {
            AppItem appitem = (AppItem) displayList.getAll().get(i);
            if (appitem.isSilentUpdate())
                appitem.priority = 2;
            if (appitem.priority == 1)
                itemViewTypes[i] = 0;
            else
                itemViewTypes[i] = 1;
        }

        super.notifyDataSetChanged();
    }

}
