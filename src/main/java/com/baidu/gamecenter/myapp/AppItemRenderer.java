/*
 * Draws one download-manager list row for an AppItem. getView inflates the row layout only when no
 * recycled view is given and caches its children in an ItemViewHolder stored as the view tag.
 * bindItem then fills the row from the item's state, and notifyBinders runs last. bindItem fills
 * rows whose priority is 1 or 2 and picks one of five layouts by download state: error, packing
 * failure, packing, finished or in progress. Progress text and bar come from the public static
 * updateProgress, which shows either plain or patch progress.
 */
package com.baidu.gamecenter.myapp;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.ui.BtnDefaultDownload;
import com.baidu.gamecenter.ui.ColorfulProgressBar;
import com.baidu.gamecenter.ui.DisableTextView;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;

public class AppItemRenderer extends ItemAdapterBase {

    @Override
    public View getView(Context context, ImageLoadManager imageLoader, Object data, View view,
            ViewGroup viewGroup) {
        // A recycled view already carries its holder, so bindViews runs only for freshly inflated
        // rows; bindItem assumes the tag is an ItemViewHolder.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.downloadmanager_item, null);
            bindViews(view);
        }
        bindItem(context, imageLoader, data, view);
        notifyBinders(view, data);
        return view;
    }

    private void bindViews(View view) {
        // progressBar is the ImageView at R.id.righticon that loadIcon draws into; progressView is
        // the ColorfulProgressBar.
        ItemViewHolder holder = new ItemViewHolder();
        holder.progressBar = (ImageView) view.findViewById(R.id.righticon);
        holder.sizeText = (TextView) view.findViewById(R.id.apksize);
        holder.progressView = (ColorfulProgressBar)view.findViewById(R.id.downloadprogress);
        holder.statusText = (DisableTextView)view.findViewById(R.id.downloadstatus);
        holder.appNameText = (TextView) view.findViewById(R.id.appname);
        holder.checkIcon = (ImageView) view.findViewById(R.id.checkicon);
        holder.extraText = (TextView) view.findViewById(R.id.extra);
        holder.rowLayout = (RelativeLayout) view.findViewById(R.id.maininfo);
        holder.actionButton = (BtnDefaultDownload)view.findViewById(R.id.btn_download) ;
        view.setTag(holder);
    }

    private void bindItem(Context context, ImageLoadManager imageLoader, Object data, View view) {
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        AppItem item = (AppItem) data;

        loadIcon(item, imageLoader, holder.progressBar);
        // The check icon appears only for finished downloads and is hidden otherwise, so recycled
        // rows do not keep it.
        if (item.getState() == DownloadState.DOWNLOAD_FINISH) {
            holder.checkIcon.setImageResource(R.drawable.btn_check_on_multi_selector);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        // Only rows with priority 1 or 2 are filled in past this point.
        if (item.priority == 1
                || item.priority == 2) {
            // Non-update items always pass, while update items pass only when downloading or
            // complete. An update with priority 2 and progress 0 fails both checks and is skipped,
            // but with priority 1 isUpdateDownloading is already true.
            if (item.isUpdate() && (item.isUpdateDownloading() || item.isDownloadComplete()) || !item.isUpdate()){
                holder.rowLayout.setVisibility(View.VISIBLE);
                updateSizeText(context, item, holder.sizeText);
                holder.statusText.setTextColor(context.getResources().getColor(
                        R.color.drclr_FE3744));
                holder.actionButton.bind(AppUtils.toAppDetail(context, item));
                // Error and packing-failure rows call updateProgress first and then replace its
                // percentage text with the failure message in another color; reversing the order
                // would show the percentage instead.
                if (item.getState() == DownloadState.DOWNLOAD_ERROR) {
                    holder.progressView.setShimmering(false);
                    holder.appNameText.setText(item.getAppName(context));
                    holder.extraText.setText("");
                    updateProgress(item, holder.statusText, holder.progressView);
                    adjustProgressMargins(View.VISIBLE, context, holder.progressView, holder.statusText, 
                            holder.extraText);
                    holder.statusText.setText(context.getResources().getString(
                            R.string.downloadfail));
                    holder.statusText.setTextColor(context.getResources().getColor(
                            R.color.drclr_FE770E));
                } else if (item.getState() == DownloadState.PACKING_FAIL) {
                    holder.progressView.setShimmering(false);
                    holder.appNameText.setText(item.getAppName(context));
                    holder.extraText.setText("");
                    updateProgress(item, holder.statusText, holder.progressView);
                    adjustProgressMargins(View.VISIBLE, context, holder.progressView, holder.statusText, 
                            holder.extraText);
                    holder.statusText.setText(context.getString(R.string.pack_fail));
                    holder.statusText.setTextColor(
                            context.getResources().getColor(R.color.drclr_FE770E));
                } else if (item.getState() == DownloadState.PACKING) {
                    holder.progressView.setShimmering(false);
                    holder.appNameText.setText(item.getAppName(context));
                    holder.extraText.setText("");
                    holder.statusText.setText(context.getString(R.string.packing_app));
                    updateProgress(item, holder.statusText, holder.progressView);
                    adjustProgressMargins(View.VISIBLE, context, holder.progressView, holder.statusText, 
                            holder.extraText);
                } else if (item.getState() == DownloadState.DOWNLOAD_FINISH) {
                    // Finished rows hide the progress bar, show the new version for updates and
                    // the installed version otherwise, and put the APK size text in the status
                    // field.
                    holder.progressView.setShimmering(false);
                    holder.appNameText.setText(item.getAppName(context));
                    final String versionName = item.isUpdate() ? item.newVersionName : item.versionName;
                    holder.extraText.setText(context.getString(R.string.app_version) + versionName);
                    holder.statusText.setText(item.getApkSize());
                    adjustProgressMargins(View.GONE, context, holder.progressView, holder.statusText, 
                            holder.extraText);
                    holder.statusText.setTextColor(
                            context.getResources().getColor(R.color.drclr_AAAAAA));
                } else {
                    // Remaining states show progress; the pause message then overwrites the
                    // percentage, and shimmering runs only when the item is neither paused nor
                    // waiting.
                    holder.appNameText.setText(item.getAppName(context));
                    holder.extraText.setText("");
                    updateProgress(item, holder.statusText, holder.progressView);
                    adjustProgressMargins(View.VISIBLE, context, holder.progressView, holder.statusText, 
                            holder.extraText);
                    if (item.pausedDownload) {
                        holder.progressView.setShimmering(false);
                        holder.statusText.setText(context.getResources().getString(
                                R.string.downloadpause));
                    } else if (item.getState() == DownloadState.WAITINGDOWNLOAD) {
                        holder.progressView.setShimmering(false);
                    } else {
                        holder.progressView.setShimmering(true);
                    }
                }
            }                                    
        } 
        // Stores the item under its own tag key so the default tag keeps the holder.
        view.setTag(R.id.downloadmanager_event_data, data);
    }
    
    /**
     * With a patch, the bar gets the two-part range from getPatchProgress and the text shows its
     * upper value, e.g. 90% for range {80, 90}; otherwise both use item.progress.
     */
    public static void updateProgress(AppItem item, TextView statusText, ColorfulProgressBar progressBar) {
        if (item.isPatchAvailable()) {
            int[] progressParts = item.getPatchProgress();
            progressBar.setProgressRange(progressParts);
            statusText.setText(progressParts[1] + "%");
        } else {
            progressBar.setProgress(item.progress);
            statusText.setText(item.progress + "%");
        }
    }
    
    private void updateSizeText(Context context, AppItem item, TextView sizeText) {
        // The size line shows only for an unfinished patch download that is either paused before
        // completion or running with priority 1 below 100 percent. Its value is newPackageSize
        // minus patchSize, e.g. 1000 - 200 = 800 bytes, formatted by Formatter.formatFileSize.
        if (item.isPatchAvailable() && !item.isFinished()) {
            if ((item.pausedDownload && !item.isCompleted())
                    || (item.priority == 1 && item.progress < 100)) {
                long newSize = item.getNewPackageSize() - item.getPatchSize();
                sizeText.setVisibility(View.VISIBLE);
                sizeText.setText(context.getString(R.string.app_patch_data_size,
                        Formatter.formatFileSize(context, newSize)));
            } else {
                sizeText.setVisibility(View.GONE);
            }
        } else {
            sizeText.setVisibility(View.GONE);
        }
    }
    
    /**
     * Shows or hides the bar and sets the top margin of both text views: three_dp with the bar and
     * two_dp without. The views' layout params must be RelativeLayout.LayoutParams, or the casts
     * throw ClassCastException.
     */
    private void adjustProgressMargins(int barVisibility, Context context, 
            ColorfulProgressBar progressBar, DisableTextView statusText, TextView extraText) {
        progressBar.setVisibility(barVisibility);
        if (barVisibility == View.VISIBLE) {
            ((RelativeLayout.LayoutParams) statusText.getLayoutParams()).setMargins(0, 
                    context.getResources().getDimensionPixelSize(R.dimen.three_dp), 0, 0);
            ((RelativeLayout.LayoutParams) extraText.getLayoutParams()).setMargins(0, 
                    context.getResources().getDimensionPixelSize(R.dimen.three_dp), 0, 0);
        } else {
            ((RelativeLayout.LayoutParams) statusText.getLayoutParams()).setMargins(0, 
                    context.getResources().getDimensionPixelSize(R.dimen.two_dp), 0, 0);
            ((RelativeLayout.LayoutParams) extraText.getLayoutParams()).setMargins(0, 
                    context.getResources().getDimensionPixelSize(R.dimen.two_dp), 0, 0);
        }
    }

    /**
     * Prefers the icon URL and falls back to displayDirect with the item's key; with neither, or
     * with a null loader, no image call is made.
     */
    private void loadIcon(AppItem item, ImageLoadManager imageLoader, ImageView progressBar) {
        String icon = item.icon;
        String packageName = item.getKey();

        if (imageLoader != null) {
            if (TextUtils.isEmpty(icon)) {
                if (!TextUtils.isEmpty(packageName)) {
                    imageLoader.displayDirect(packageName, progressBar, null);
                }
            } else {
                imageLoader.displayImage(icon, progressBar);
            }
        }
    }
}
