/*
 * Supplies the cells of one grid page of app shortcuts: getView inflates a cell once and keeps an
 * AppItemViewHolder in its tag, then bindView resets the recycled cell and fills it from the item
 * at that position. bindItem picks the state to show by preferring the app manager's waiting entry
 * for the same key and resolving the newest record through AppLookup. It then attaches a badge, a
 * progress bar and the click and long-click listener objects for that state. Those listeners are
 * built with this adapter and reach showPopup, cancelTask, saveDialogShown and showDeleteDialog,
 * which share the context, the popup field and the optional callback. Whether the update badge has
 * been seen is kept in a private SharedPreferences string set.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.freqstatistic.AppStatusManager;
import com.baidu.freqstatistic.AppUsageRecord;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppLookup;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.ColorfulProgressBar;
import com.baidu.gamecenter.ui.MaskedImageView;
import com.baidu.gamecenter.ui.MenuPopupWindow;
import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AppGridAdapter extends BaseAdapter {

    /**
     * Source of waiting items, downloading items and installed items by package; read in the
     * constructor, bindItem and cancelTask.
     */
    AppManager appManager;

    /**
     * Usage records per package name; an installed app with no record, or with a lastUseTime of 0,
     * gets the "new" badge.
     */
    AppStatusManager statistics;

    /**
     * May be null; cancelTask checks it before asking for a refresh.
     */
    ShortcutCallback callback;

    /**
     * Raw list whose entries are cast to AppItem on every read; setData replaces it with the
     * caller's list instance.
     */
    private ArrayList apps = new ArrayList(); // 应用列表

    Context context;

    /**
     * Last-modified time of this app's own installed APK directory, read once; installed apps
     * whose APK is newer than this count as newly installed.
     */
    private long installTime;

    private ImageLoadManager imageLoader;

    private LayoutInflater inflater;

    // 当前弹出的菜单
    MenuPopupWindow popup = null;

    Runnable dismissTask = new DismissDialogRunnable(this);

    public AppGridAdapter(Context context, ImageLoadManager imageLoader,
            ShortcutCallback callback) {

        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = imageLoader;
        this.appManager = AppManager.getInstance(context);
        this.statistics = AppStatusManager.getInstance(context);
        this.callback = callback;

        // This app's own package must be in getItemsByPackage, because the looked-up item is
        // dereferenced with no null check.
        installTime = new File(((AppItem) appManager.getItemsByPackage()
                .get(context.getPackageName())).getInstalledApkDir())
                .lastModified();
    }

    /**
     * Converts the item to its detail form and asks AppLookup for the current record; a null
     * result makes bindItem keep the WILLDOWNLOAD state.
     */
    private AppItem findLatestApp(Context context, AppItem item) {
        return AppLookup.resolveApp(context, AppUtils.toAppDetail(this.context, item));
    }

    /**
     * 创建Holder
     */
    private void createHolder(View convertView) {
        // 创建Holder
        AppItemViewHolder holder = new AppItemViewHolder();
        // Each child view is found once here, so later binds of a recycled cell only read the
        // holder; container is the cell root, so listeners set on it cover the whole cell.
        holder.icon = (MaskedImageView)convertView.findViewById(R.id.icon);
        holder.statusIcon = (ImageView)convertView.findViewById(R.id.status_icon);
        holder.badge = (ImageView)convertView.findViewById(R.id.badge);
        holder.title = (TextView)convertView.findViewById(R.id.title);
        holder.progressBar = (ColorfulProgressBar)convertView
                .findViewById(R.id.progress_bar);
        holder.container = convertView;
        convertView.setTag(holder);
    }

    /**
     * 绑定View
     */
    private void bindView(View view, int position) {
        // 从View中取得Holder
        AppItemViewHolder holder = (AppItemViewHolder)view.getTag();
        // 清除状态
        holder.statusIcon.setImageBitmap(null);
        // Cells are recycled, so visibility, title colour and the click listeners are reset before
        // any state is applied.
        holder.statusIcon.setVisibility(View.GONE);
        holder.badge.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setTextColor(context.getResources().getColor(
                R.color.text_color));
        holder.container.setOnLongClickListener(null);
        holder.container.setOnClickListener(null);
        // 获取本项对应的应用
        AppItem item = (AppItem)apps.get(position);
        // The default icon is set before loading starts, so a recycled cell never keeps the
        // previous app's icon while the new one loads.
        holder.icon.setImageResource(R.drawable.app_icon_default);
        // An entry with an empty package name is drawn as a blank cell; INVISIBLE rather than GONE
        // keeps the cell's space in the grid, and no state or listener is bound.
        if (TextUtils.isEmpty(item.getPackageName())) {
            // 空图标
            holder.icon.setVisibility(View.INVISIBLE);
            holder.title.setVisibility(View.INVISIBLE);
            holder.container.setOnClickListener(null);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            // 加载图标
            if (TextUtils.isEmpty(item.icon)) {
                // With no icon URL the loader is asked for the icon by the item's key; otherwise
                // the URL is loaded.
                imageLoader.displayDirect(item.getKey(), holder.icon, null);
            } else {
                imageLoader.displayImage(item.icon, holder.icon);
            }
            holder.title.setText(item.getAppName(context));
            bindItem(view, holder, item);
        }

    }

    private void bindItem(View view, AppItemViewHolder holder, AppItem item) {
        // 设置Item的Key
        view.setTag(R.id.app_item_tag, item.getKey());
        // A recycled cell may have been masked by an earlier download state, so the mask is
        // cleared first.
        holder.icon.setMasked(false);
        // The icon view is handed to the long-click listeners as the anchor the popup is placed
        // against.
        View top = view.findViewById(R.id.icon);
        // 确定状态，有必要的情况下查找最新版本
        DownloadState state = DownloadState.WILLDOWNLOAD;
        // A queued download entry for the same key wins over the list's own copy, so a waiting app
        // shows its download state.
        AppItem waiting = (AppItem) appManager.getWaitingItems().get(item.getKey()); //优先认为正在等待下载的
        if (waiting == null) {
            waiting = item;
        }

        AppItem latest = findLatestApp(context, waiting);
        // Every case below dereferences latest; this is only reached with a non-null latest,
        // because otherwise state stays WILLDOWNLOAD and falls to default, which attaches no
        // listener.
        if (latest != null) {
            state = latest.getState();
        }
        switch (state) {
        case DOWNLOADING: // 显示进度条
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
            // A patch download reports its progress as an int range, which the bar draws instead
            // of a single percentage.
            if (latest.isPatchAvailable()) {
                // 设置进度
                int[] range = latest.getPatchProgress();
                holder.progressBar.setProgressRange(range);
            } else {
                holder.progressBar.setProgress(latest.progress);
            }
            holder.badge.setImageResource(R.drawable.badge_download);
            holder.badge.setVisibility(View.VISIBLE);
            holder.icon.setMasked(true);
            holder.container.setOnClickListener(new PauseClickListener(this,
                    latest));
            holder.container.setOnLongClickListener(new AppLongClickListener(
                    this, top, latest));
            break;
        case UPDATE:// 应用已安装
            // The update badge stays until saveDialogShown has stored this key; below Honeycomb
            // isUpdateDialogShown returns true, so the badge is never shown there.
            if (!isUpdateDialogShown(latest.getKey())) {
                holder.statusIcon.setImageResource(R.drawable.badge_update);
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setVisibility(View.GONE);
            }
            holder.container
                    .setOnLongClickListener(new ShortcutLongClickListener(this,
                            top, latest));
            holder.container.setOnClickListener(new OpenOrDownloadClickListener(this,latest));
            break;

        case DOWNLOAD_FINISH:
            holder.title.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.badge.setVisibility(View.GONE);
            holder.statusIcon.setImageResource(R.drawable.badge_finished);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.container.setOnClickListener(new ItemClickListener(this, latest));
            holder.container.setOnLongClickListener(new ItemLongClickListener(this,
                    top, latest));
            break;

        case PAUSED:
        // Paused and failed downloads share the pause badge and masked icon; a failure shows the
        // failed text in the error colour instead of the bar, while a pause shows the bar instead
        // of the title.
        case DOWNLOAD_ERROR:
            holder.badge.setImageResource(R.drawable.badge_pause);
            holder.badge.setVisibility(View.VISIBLE);
            holder.icon.setMasked(true);
            if (state == DownloadState.DOWNLOAD_ERROR) {
                holder.title.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.title.setText(R.string.downloaded_failed);
                holder.title.setTextColor(context.getResources().getColor(
                        R.color.error));
            } else {
                holder.title.setTextColor(context.getResources().getColor(
                        R.color.text_color));
                holder.title.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            if (latest.isPatchAvailable()) {
                // 设置进度
                int[] range = latest.getPatchProgress();
                holder.progressBar.setProgressRange(range);
            } else {
                holder.progressBar.setProgress(latest.progress);
            }
            holder.container.setOnClickListener(new DownloadStartClickListener(this,
                    latest));
            holder.container.setOnLongClickListener(new IconLongClickListener(this,
                    top, latest));
            break;
        case INSTALLED:
            holder.title.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.badge.setVisibility(View.GONE);
            // Newness compares APK modification times: with installTime 1000 and this app's APK at
            // 2000 the app counts as newer, and the badge then shows only if its package has no
            // usage record or a lastUseTime of 0.
            File apk = new File(latest.getInstalledApkDir());
            long time = apk.lastModified();

            if (installTime < time) {
                AppUsageRecord record = statistics.getAppStatus(waiting
                        .getPackageName());
                if (record == null || record.lastUseTime == 0) {
                    holder.statusIcon.setImageResource(R.drawable.badge_new);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                }

            }
            holder.container.setOnClickListener(new CallbackClickListener(this,latest));
            holder.container.setOnLongClickListener(new InstalledItemLongClickListener(this,
                    top, latest));
            break;
        // A queued download looks like a running one, with the download badge, a masked icon and
        // the bar, but gets its own click and long-click listeners.
        case WAITINGDOWNLOAD:
            holder.badge.setImageResource(R.drawable.badge_download);
            holder.badge.setVisibility(View.VISIBLE);
            holder.icon.setMasked(true);
            holder.title.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            if (latest.isPatchAvailable()) {
                // 设置进度
                int[] range = latest.getPatchProgress();
                holder.progressBar.setProgressRange(range);
            } else {
                holder.progressBar.setProgress(latest.progress);
            }
            holder.container.setOnClickListener(new ItemOpenClickListener(this, latest));
            holder.container.setOnLongClickListener(new ItemMenuLongClickListener(this,
                    top, latest));
            break;
        default:
            break;
        }
    }

    /**
     * The anchor rectangle is in window coordinates: a body at (40, 300) sized 100 by 120 gives
     * Rect(40, 300, 140, 420). One state-specific entry is added first and the detail entry always
     * last; states not listed, such as WAITINGDOWNLOAD or WILLDOWNLOAD, get only the detail entry.
     */
    void showPopup(View body, AppItem item) {
        // 计算在窗口中的位置
        int[] position = new int[2];
        body.getLocationInWindow(position);
        Rect itemRect = new Rect(position[0], position[1], position[0]
                + body.getWidth(), position[1] + body.getHeight());
        // Each call replaces the popup field with a new window, whose dismissal is reported to
        // PopupDismissListener built with this adapter.
        popup = new MenuPopupWindow(context, body, itemRect);
        popup.setOnDismissListener(new PopupDismissListener(this));
        DownloadState state = item.getState();
        switch (state) {
        case DOWNLOAD_ERROR: // 下载错误，允许取消
        case DOWNLOADING: // 下载中，允许取消
        case PAUSED: //暂停下载中，也允许取消
        case RESUME:
            popup.addItem(
                    context.getResources().getDrawable(R.drawable.cancel_cpng),
                    R.string.cancel_downloading, new ShortcutDialogClickListener(this,
                            item));
            break;
        case INSTALLED:
        case UPDATE: // 允许运行
            popup.addItem(
                    context.getResources().getDrawable(R.drawable.run_cpng),
                    R.string.run, new OpenAppClickListener(this, body, item));
            break;
        case DOWNLOAD_FINISH: // 允许安装
            popup.addItem(
                    context.getResources().getDrawable(R.drawable.run_cpng),
                    R.string.downloaded_installed, new ItemActionClickListener(this, body, item));
            break;
        }

        popup.addItem(context.getResources().getDrawable(R.drawable.details_cpng),
                R.string.app_detail, new UpdateClickListener(this, body, item));
        // The width is computed after every entry has been added, so it fits the longest one.
        popup.updateWidth();
        popup.showAndFocus();
        StatisticProcessor.addEvent(context, "012215");
    }

    /**
     * getStringSet needs API 11, so older systems report every key as shown; a missing or empty
     * set means no key has been shown.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    boolean isUpdateDialogShown(String key) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return true;
        } else {
            SharedPreferences preference = context.getSharedPreferences(
                    "update_dialog_preference", Context.MODE_PRIVATE);
            Set<String> shownDialogs = preference.getStringSet(
                    "update_dialog_set", null);
            if (shownDialogs == null || shownDialogs.size() == 0) {
                return false;
            } else {
                return shownDialogs.contains(key);
            }

        }

    }

    /**
     * Presses the anchor for feedback, removes the download entry found by the item's key together
     * with its files, clears the failed flag on the item that was shown, then asks the callback to
     * refresh the page.
     */
    final void cancelTask(View anchor, AppItem item) {
        anchor.setPressed(true);
        anchor.invalidate();
        AppItem downloadingItem = appManager.getDownloadingItem(item.getKey());
        appManager.removeItemAndFiles(downloadingItem);
        item.setDownloadFailed(false);
        appManager.showUpdateFinishNotice(true);
        if (callback != null) {
            callback.refresh();
        }
        StatisticProcessor.addEvent(context, "012216");
    }

    /**
     * Does nothing below Honeycomb; adding an existing key leaves the set unchanged, and commit
     * writes the set back synchronously.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void saveDialogShown(String key) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SharedPreferences preference = context.getSharedPreferences(
                    "update_dialog_preference", Context.MODE_PRIVATE);
            Set<String> shownDialogs = preference.getStringSet(
                    "update_dialog_set", null);
            if (shownDialogs == null || shownDialogs.size() == 0) {
                shownDialogs = new HashSet<String>();
            } else {
                // 不能修改getStringSet返回的实例，否则可能无法保存
                shownDialogs = new HashSet<String>(shownDialogs);
            }
            shownDialogs.add(key);

            SharedPreferences.Editor editor = preference.edit();
            editor.putStringSet("update_dialog_set", shownDialogs);
            editor.commit();
        }
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    /**
     * Casts the stored entry; a position outside the list throws.
     */
    public AppItem getAppAt(int position) {
        return (AppItem)apps.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getAppAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an app across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 初始化View
       if (convertView == null) {
            // Only a freshly inflated cell gets a holder; recycled cells already carry one in
            // their tag, which bindView reads.
            convertView = inflater
                    .inflate(R.layout.shorcut_unscrape_app, null);
            createHolder(convertView);
        }

        bindView(convertView, position);

        return convertView;
    }

    /**
     * Only the positive button acts, through ConfirmDialogClickListener; the negative button has
     * no listener and simply closes the dialog.
     */
    void showDeleteDialog(AppItem appItem) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(R.string.confirm_delete)
                .setMessage(R.string.confirm_delete_message)
                .setPositiveButton(R.string.delete,
                        new ConfirmDialogClickListener(this, appItem))
                .setNegativeButton(R.string.cancel, null).setHighlighted(true)
                .create().show();

    }

    public void setData(Object data) {
        // The given list is kept as is, not copied; a value that is not an ArrayList fails the
        // cast, and notifyDataSetChanged makes the grid rebind its visible cells.
        apps = (ArrayList)data;
        notifyDataSetChanged();
    }

}
