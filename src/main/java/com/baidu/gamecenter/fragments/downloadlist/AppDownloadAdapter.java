/*
 * Renders one row of the update list for an AppItem and attaches its click and touch handlers.
 * getView inflates the layout only for a new row, stores an AppViewHolder in the view tag, and
 * calls bindItem. bindItem then runs bindRow, bindExtra, bindSize, bindStatus and bindActions in
 * that order, each writing into the holder. getView also saves the context and AppManager in
 * fields that the bind methods, startDownload and the listener classes read, so getView must run
 * before any of them. Row clicks go through DownloadClickListener, which depends on pressedPackage
 * (set by PressTouchListener on touch-down) and on the static lastClickTime.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.Iterator;
import java.util.Map;

/**
 * 描述:更新列表
 */
public class AppDownloadAdapter extends ItemAdapterBase {

    private static final String TAG = AppDownloadAdapter.class.getSimpleName();

    /**
     * Replaced on every getView call. While it is null, loadIcon shows only the default icon.
     */
    private ImageLoadManager imageLoader;

    /**
     * appManager and context stay null until the first getView and are overwritten on each call
     * after that. The listener classes read both through package access.
     */
    AppManager appManager;
    Context context;
    /**
     * Package of the row most recently touched down, written by PressTouchListener.
     * DownloadClickListener ignores a click from any other row.
     */
    protected String pressedPackage = null;
    /**
     * Static, so every instance shares one 300 ms click throttle. -1 lets the first click through,
     * because the current time minus -1 is always well above 300.
     */
    static long lastClickTime = -1;

    public AppDownloadAdapter() {
        this.layoutId = R.layout.app_item;
    }

    /**
     * Hooks the ignore button to RemoveAppClickListener with the trace key stored under extra 2.
     * It shows the type label only when the item has a type name and always makes the description
     * area visible.
     */
    private void bindActions(View convertView, AppViewHolder holder,
            AppItem appItem) {
        final String traceKey = (String) getExtra(2);
        holder.buttonView.setOnClickListener(new RemoveAppClickListener(this,
                appItem, traceKey));
        if (TextUtils.isEmpty(appItem.getTypeName())) {
            convertView.findViewById(R.id.detailLabel).setVisibility(View.GONE);
        } else {
            TextView labelView = (TextView) convertView
                    .findViewById(R.id.detailLabel);
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(appItem.getTypeName());
        }
        convertView.findViewById(R.id.whole_description_area).setVisibility(
                View.VISIBLE);
    }

    /**
     * Reads the holder that getView stored in the tag, so the view must have come through getView.
     * bindRow receives the trace key from extra 1. bindStatus runs after bindExtra, so its
     * setSizeVisibility calls decide whether the ignore button that bindExtra labelled is finally
     * shown.
     */
    private void bindItem(View view, AppItem appItem, ImageLoadManager loader) {

        final String traceKey = (String) getExtra(1);
        final AppViewHolder holder = (AppViewHolder) view.getTag();
        bindRow(appItem, holder, traceKey);

        bindExtra(appItem, holder);

        bindSize(appItem, holder);

        bindStatus(appItem, holder);

        bindActions(view, holder, appItem);
    }

    /**
     * Wraps the text in the version_name format string and needs the context stored by getView.
     */
    private void setFormattedText(CharSequence cs, TextView textView) {
        textView.setText(context.getString(R.string.version_name, cs));
    }

    /**
     * Only a null convertView is inflated and given a new AppViewHolder. A recycled view keeps the
     * holder from the earlier call, and every field is rebound below.
     */
    @Override
    public View getView(final Context context, final ImageLoadManager loader,
            Object object, View convertView, ViewGroup parent) {

        this.context = context;
        this.appManager = AppManager.getInstance(context);

        this.imageLoader = loader;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(layoutId, null);
            convertView.setTag(new AppViewHolder(this, convertView));
        }

        bindItem(convertView, (AppItem) object, loader);

        return convertView;
    }

    /**
     * Only the ignore button (buttonView) gets the requested visibility, and only for update
     * items. For any other item the whole expand area is hidden and the argument is not used.
     */
    public void setSizeVisibility(int visiable, AppItem appItem,
            AppViewHolder holder) {
        if (!appItem.isUpdate()) {
            holder.expandLayout.setVisibility(View.GONE);
        } else {
            if (holder.buttonView != null) {
                holder.buttonView.setVisibility(visiable);
            }
        }
    }

    /**
     * Sets the default icon first so a recycled row never keeps the previous item's image. It then
     * loads from the icon URL, or by package key through displayDirect when the URL is empty. The
     * default stays when both are empty or no loader is set.
     */
    public void loadIcon(AppItem appItem, ImageView iconView) {
        if (appItem == null || iconView == null) {
            return;
        }
        final String iconUrl = appItem.icon;
        final String pkgName = appItem.getKey();
        iconView.setImageResource(R.drawable.default_game_icon2);
        if (imageLoader != null) {
            if (TextUtils.isEmpty(iconUrl)) {
                if (!TextUtils.isEmpty(pkgName)) {
                    imageLoader.displayDirect(pkgName, iconView, null);
                }
            } else {
                imageLoader.displayImage(iconUrl, iconView);
            }
        }
    }

    /**
     * Shows the saved-size line only when a patch is available, the paused flag is false, and
     * either the download was paused before completing or the item is at priority 1 below 100
     * percent. The saved size is the new package size minus the patch size: a 50 MB package with a
     * 12 MB patch shows 38 MB.
     */
    public void bindSize(AppItem appItem, AppViewHolder holder) {

        if (appItem.isPatchAvailable() && !appItem.paused) {
            if ((appItem.pausedDownload && !appItem.isDownloadComplete())
                    || (appItem.priority == 1 && appItem.progress < 100)) {
                holder.sizeInfoView.setVisibility(View.VISIBLE);
                long saveSize = appItem.getNewPackageSize()
                        - appItem.getPatchSize();
                holder.sizeInfoView.setText(
                        context.getString(R.string.already_save_xx,
                        Formatter.formatFileSize(context, saveSize)));
            } else {
                holder.sizeInfoView.setVisibility(View.GONE);
            }
        } else {
            holder.sizeInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Disables the description when a patch exists, zeroes the title and description margins so
     * recycled rows start alike, then loads the icon. Android delivers touch-down before the click
     * for the same tap, so PressTouchListener sets pressedPackage before DownloadClickListener
     * checks it.
     */
    public void bindRow(AppItem appItem, AppViewHolder holder,
            final String traceKey) {
        holder.expandText.setExpandListener(appItem);
        if (appItem.isPatchAvailable()) {
            holder.descView.setDisabled(true);
        } else {
            holder.descView.setDisabled(false);
        }
        holder.titleView.setText(context.getString(R.string.version_xx,
                appItem.versionName));
        RelativeLayout.LayoutParams changeTopParams = (RelativeLayout.LayoutParams) holder.titleView
                .getLayoutParams();
        changeTopParams.setMargins(0, 0, 0, 0);
        changeTopParams = (RelativeLayout.LayoutParams) holder.descView.getLayoutParams();
        changeTopParams.setMargins(0, 0, 0, 0);
        loadIcon(appItem, holder.iconView);
        holder.actionLayout.setOnTouchListener(new PressTouchListener(this,
                appItem));
        holder.actionLayout.setOnClickListener(new DownloadClickListener(this,
                appItem, traceKey));
    }

    /**
     * Does nothing for a null item or when checkNetworkAndWarn returns false. Otherwise it resets
     * priority, appId, progress, state and the silent flag, registers the item as downloading and
     * refreshes the lists. Only then does it pass the item and trace key to
     * changeSilentToNormalUpdate.
     */
    public void startDownload(AppItem item, String traceKey) {
        if (item != null) {
            if (DownloadUtil.checkNetworkAndWarn(context)) {
                item.priority = 1;
                item.appId = 5;
                item.progress = 0;
                item.setState(DownloadState.WAITINGDOWNLOAD);
                item.setSilentUpdate(false);

                appManager.addDownloadingItem(item);
                appManager.refreshAll();
                DownloadUtil
                        .changeSilentToNormalUpdate(context, item, traceKey);
            }
        }
    }

    /**
     * Takes a string resource id and uses it to choose the status badge visibility and the action
     * label. Most ids only hide statusView. The tail re-enables the action area each time, which
     * clears any disabled state left on a recycled row.
     */
    public void setButtonState(int text, AppItem item, AppViewHolder holder) {
        // Resets the text size on every call because the game_daka_fast case shrinks it and rows
        // are recycled.
        holder.actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
                .getResources().getDimensionPixelSize(R.dimen.text_size_32px));

        switch (text) {
        case R.string.cancel:
            holder.statusView.setVisibility(View.GONE);
            break;
        case R.string.downloading_progress:
        case R.string.uninstall:
        case R.string.redownload:
        case R.string.pause:
        case R.string.download_game:
        case R.string.ignore_cancle:
            holder.statusView.setVisibility(View.GONE);
            break;
        // Sets its own text and disables the action, returning before the tail so the
        // silent-install label cannot replace it.
        case R.string.game_resource_download_fail:
            holder.actionView.setText(context.getResources().getString(
                    R.string.game_resource_download_fail));
            holder.statusView.setVisibility(View.GONE);
            holder.actionLayout.setEnabled(false);
            return;
        case R.string.buttontext_install:
            // Searches the installed items for the same package name and, on the first match,
            // fetches the stored record by that item's key. With no match detailItem stays null.
            AppItem detailItem = null;
            Map<String, AppItem> map = AppManager
                    .getInstance(context).getInstalledItems();
            Iterator<AppItem> locIter = map.values().iterator();
            while (locIter.hasNext()) {
                AppItem localItem = locIter.next();
                if (localItem.getPackageName().equals(item.getPackageName())) {
                    detailItem = AppManager.getInstance(context)
                            .getItemStore().getByKey(localItem.getKey());
                    break;
                }
            }

            // For an update item, the badge compares the server signature with the item's own. For
            // any other item it compares the stored record's signature with the item's. In both
            // cases the badge shows when either value is empty or they differ, and it is hidden
            // when no stored record is found.
            if (detailItem != null) {
                if (item.isUpdate()) {
                    if (!TextUtils.isEmpty(item.serverSignMd5)
                            && !TextUtils.isEmpty(item.getSignMd5(context))
                            && item.serverSignMd5.equals(item
                                    .getSignMd5(context))) {
                        holder.statusView.setVisibility(View.GONE);
                    } else {
                        holder.statusView.setVisibility(View.VISIBLE);
                    }
                } else {
                    String localSignMd5 = detailItem.getSignMd5(context);
                    if (TextUtils.isEmpty(localSignMd5)
                            || TextUtils.isEmpty(item.getSignMd5(context))
                            || !localSignMd5.equals(item.getSignMd5(context))) {
                        holder.statusView.setVisibility(View.VISIBLE);
                    } else {
                        holder.statusView.setVisibility(View.GONE);
                    }
                }

            } else {
                holder.statusView.setVisibility(View.GONE);
            }
            break;
        // Unlike the install case, the badge shows only when both signatures are present and
        // differ. An empty signature hides it.
        case R.string.game_daka_customdata:
            if (!TextUtils.isEmpty(item.getSignMd5(context))
                    && !TextUtils.isEmpty(item.serverSignMd5)
                    && !item.getSignMd5(context).equals(item.serverSignMd5)) {
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
            break;
        case R.string.game_daka_fast:
            holder.actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
                    .getResources().getDimension(R.dimen.text_size_30px));
            if (!TextUtils.isEmpty(item.getSignMd5(context))
                    && !TextUtils.isEmpty(item.serverSignMd5)
                    && !item.getSignMd5(context).equals(item.serverSignMd5)) {
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }

            break;
        default:
            break;
        }

        // A silently installing item always gets the silent_update_installing label with the
        // action disabled, whatever id was passed in.
        if (item.isSilentInstalling()) {
            holder.actionView.setText(context.getResources().getString(
                    R.string.silent_update_installing));
            holder.statusView.setVisibility(View.GONE);
            holder.actionLayout.setEnabled(false);
        } else {
            holder.actionView.setText(context.getResources().getString(text));
            holder.actionLayout.setEnabled(true);
        }
    }

    /**
     * Only update items get the expand area. It restores the item's saved max line count, routes
     * clicks on the whole area to the text, and renders the change log as HTML under a heading of
     * the updatable date plus update_content. An empty change log shows a fixed string and hides
     * the text.
     */
    public void bindExtra(AppItem appItem, AppViewHolder holder) {
        if (!appItem.isUpdate()) {
            holder.expandLayout.setVisibility(View.GONE);
        } else {
            holder.expandLayout.setVisibility(View.VISIBLE);
            holder.expandText.setCurrentMaxLines(appItem.getUpdateLogMaxline());
            holder.expandText.setOnClickListener(new ExpandToggleClickListener(
                    this, holder, appItem));
            holder.expandLayout
                    .setOnClickListener(new ExpandClickListener(this, holder));
            if (!TextUtils.isEmpty(appItem.getChangeLog())) {
                String strTime = appItem.getUpdatableDate();
                String contnet = context.getResources().getString(
                        R.string.update_content);
                holder.descriptionView.setText(strTime + " " + contnet);
                holder.expandText.setVisibility(View.VISIBLE);
                holder.expandText
                        .setText(Html.fromHtml(appItem.getChangeLog()));
            } else {
                holder.descriptionView.setText(R.string.update_content_string);
                holder.expandText.setVisibility(View.GONE);
            }

            holder.buttonView.setText(R.string.ignore_app_update);
        }
    }

    /**
     * Chooses the action label from the download state. A finished download shows install or the
     * silent-install label. The will-download, update and delete states show game_daka_fast or
     * game_daka_customdata depending on patch availability. Any other state makes no
     * setButtonState call here.
     */
    public void bindStatus(AppItem appItem, AppViewHolder holder) {
        if (appItem.getState() == DownloadState.DOWNLOAD_FINISH) {
            if (appItem.isSilentInstalling()) {
                setButtonState(R.string.silent_update_installing, appItem,
                        holder);
            } else {
                setButtonState(R.string.buttontext_install, appItem, holder);
            }
            setSizeVisibility(View.GONE, appItem, holder);
        } else if (appItem.getState() == DownloadState.WILLDOWNLOAD
                || appItem.getState() == DownloadState.UPDATE
                || appItem.getState() == DownloadState.DELETE) {
            if (appItem.isPatchAvailable()) {
                setButtonState(R.string.game_daka_fast, appItem, holder);
            } else {
                setButtonState(R.string.game_daka_customdata, appItem, holder);
            }
            setSizeVisibility(View.VISIBLE, appItem, holder);
        }

        // Checked after the state branch, so priority 4 replaces any label chosen above with
        // ignore_cancle and hides the ignore button.
        if (appItem.priority == 4) {
            LogUtil.info(TAG, "====> ignore:" + appItem.getPackageName());
            setButtonState(R.string.ignore_cancle, appItem, holder);
            setSizeVisibility(View.GONE, appItem, holder);
        }

        // When the installed and new version names are equal, the new version code is appended:
        // name "2.1" with code 35 shows "2.1(35)". A missing new name shows a single space.
        if (appItem.versionName != null && appItem.newVersionName != null
                && appItem.versionName.equals(appItem.newVersionName)) {
            setFormattedText(appItem.newVersionName + "("
                    + appItem.newVersionCode + ")", holder.nameView);
        } else {
            if (appItem.newVersionName != null) {
                setFormattedText(appItem.newVersionName, holder.nameView);
            } else {
                setFormattedText(" ", holder.nameView);
            }
        }

        String sizeStr = "";

        // With a patch, sizeView shows the patch size through patch_xx and descView the full new
        // package size. Otherwise descView is emptied, and sizeView shows the new package size, or
        // the APK size when that is not positive.
        if (appItem.getPatchSize() > 0) {
            sizeStr = Formatter.formatFileSize(context,
                    appItem.getNewPackageSize());
            final String patchSize = Formatter.formatFileSize(context,
                    appItem.getPatchSize());
            holder.sizeView.setText(context.getString(R.string.patch_xx,
                    patchSize));
        } else if (appItem.getNewPackageSize() > 0) {
            holder.sizeView.setText(Formatter.formatFileSize(context,
                    appItem.getNewPackageSize()));
        } else {
            holder.sizeView.setText(Formatter.formatFileSize(context,
                    appItem.getApkSizeLong()));
        }
        holder.descView.setText(sizeStr);
        // The colour follows sizeStr: the download_updatable_text_color_dis colour whenever no
        // patch size was found.
        if (TextUtils.isEmpty(sizeStr)) {
            holder.sizeView.setTextColor(context.getResources().getColor(
                    R.color.download_updatable_text_color_dis));
        } else {
            holder.sizeView.setTextColor(context.getResources().getColor(
                    R.color.download_updatable_text_color));
        }
        // The holder fields point at layout ids with different names, so versionView receives the
        // app name and titleView (in bindRow) the version.
        holder.versionView.setText(appItem.getAppName(context));
    }
}
