/*
 * Binds an AppInfo into an app card row and returns the row for reuse. getView inflates the layout
 * named by layoutId only when no row is passed in, and createHolder then stores an AppCardHolder
 * as the row's tag. bindView fills the row from that holder on every call, and notifyBinders then
 * runs with the same row and data. Rows get reused, so bindView sets the visibility of each
 * optional view on both branches. When AppLookup.resolveApp returns an item flagged isUpdate whose
 * state is not DownloadState.INSTALLED, the size and status texts are replaced with update
 * details.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppLookup;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.ui.BtnDefaultDownload;
import com.baidu.gamecenter.util.ImageLoadManager;

/**
 * <code>ItemAdapterBase</code> implementation that binds {@link AppInfo}
 * objects to an app card layout.
 */
public class AppCardAdapter extends ItemAdapterBase {

    /**
     * The default layout is used for rows inflated from now on. setLayoutId can replace it later.
     */
    public AppCardAdapter() {
        layoutId = R.layout.app_card_item;
    }

    /**
     * Does nothing when data is null, so the row keeps whatever an earlier bind put in it. The
     * row's tag must be the AppCardHolder set by createHolder, or the cast fails.
     */
    private void bindView(Context context, ImageLoadManager imageLoader, AppInfo data, View convertView) {
        if (data != null) {
            AppCardHolder holder = (AppCardHolder) convertView.getTag();
            Resources res = context.getResources();

            // reset view
            holder.placeholder.setVisibility(View.GONE);
            // The gift view is hidden first and shown only for hasGift, so a reused row never
            // keeps the previous item's indicator.
            if (data.hasGift()) {
                holder.placeholder.setVisibility(View.VISIBLE);
            }

            // The icon is reset to the placeholder before displayImage, so a recycled row does not
            // keep the previous app's icon.
            holder.icon.setImageResource(R.drawable.app_icon_placeholder);
            String hdpi = null;
            // Prefers the HD icon URL and falls back to getIconUrl when the HD URL is null or
            // empty.
            if (!TextUtils.isEmpty(data.getIconHdpi())) {
                hdpi = data.getIconHdpi();
            } else {
                hdpi = data.getIconUrl();
            }

            imageLoader.displayImage(hdpi, holder.icon);
            holder.title.setText(data.getSname());
            holder.title.setTextColor(res.getColor(R.color.comment_bt_color));
            // sizeText gets the plain size here and may be overwritten below with struck-through
            // patch text.
            holder.subtitle.setText(data.getAllDownload());
            holder.sizeText.setText(data.getSize());

            // The status text falls back in order: editor comment, score, popular index, category
            // name. A score of 4.33 becomes (int)(86.6) = 86 in the score string. Any score of 0
            // or less skips to the next case.
            String comment = data.getEditorComment();
            if (TextUtils.isEmpty(comment)) {
                if (data.getScore() > 0) {
                    comment = context.getString(R.string.home_tab_focus_info_score, (int)(data.getScore() * 20));
                } else if (!TextUtils.isEmpty(data.getPopularIndex())) {
                    comment = context.getString(R.string.home_tab_focus_info_index, data.getPopularIndex());
                } else {
                    comment = data.getCateName();
                }
            }
            holder.statusText.setText(comment);

            // The badge shows the image at the tag URL and is hidden when the tag is empty.
            String yunyingTag = data.getYunyingTag();
            if (!TextUtils.isEmpty(yunyingTag)) {
                holder.badge.setVisibility(View.VISIBLE);
                imageLoader.displayImage(yunyingTag, holder.badge);
            } else {
                holder.badge.setVisibility(View.GONE);
            }

            // The thumb stays hidden unless the update branch below finds a signature mismatch.
            holder.thumb.setVisibility(View.GONE);
            // resolveApp may return null, and then the whole update branch is skipped.
            AppItem item = AppLookup.resolveApp(context, data);
            if (item != null && item.isUpdate() && item.getState() != DownloadState.INSTALLED) {
                // The strikethrough covers characters 0 to data.getSize().length(), so the format
                // string must begin with the full size. For example, size "25.3MB" strikes
                // characters 0 to 5, followed by the patch size from Formatter.formatFileSize.
                if (item.isPatchAvailable()) {
                    String sizeStr = context.getString(R.string.game_list_smart_update_app_size,
                            data.getSize(), Formatter.formatFileSize(context, item.getPatchSize()));
                    SpannableString spannable = new SpannableString(sizeStr);
                    spannable.setSpan(new StrikethroughSpan(), 0, data.getSize().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.sizeText.setText(spannable);
                }

                // Replaces the status text chosen above with the local versionName and the server
                // version, parsed as HTML.
                holder.statusText.setText(Html.fromHtml(context.getString(R.string.game_list_update_version, item.versionName, data.getVersionName())));
                // The thumb is shown only when the server signature MD5 is non-empty and differs
                // from the one getSignMd5 computes.
                if (!TextUtils.isEmpty(item.serverSignMd5)) {
                    if (!item.serverSignMd5.equals(item.getSignMd5(context))) {
                        holder.thumb.setVisibility(View.VISIBLE);
                    }
                }
            }

            holder.downloadButton.bind(data);
            holder.downloadButton.setFrom(data.getFromParam());

            // thumbA shows the quality icon, or else the official icon, and is hidden when neither
            // URL is set.
            if (!TextUtils.isEmpty(data.getQualityIconUrl())) {
                imageLoader.displayImage(data.getQualityIconUrl(), holder.thumbA);
                holder.thumbA.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(data.getOfficialIconUrl())) {
                imageLoader.displayImage(data.getOfficialIconUrl(), holder.thumbA);
                holder.thumbA.setVisibility(View.VISIBLE);
            } else {
                holder.thumbA.setVisibility(View.GONE);
            }

            // thumbB carries the ad icon and thumbC the security icon, each hidden when its URL is
            // empty.
            if (!TextUtils.isEmpty(data.getAdIconUrl())) {
                imageLoader.displayImage(data.getAdIconUrl(), holder.thumbB);
                holder.thumbB.setVisibility(View.VISIBLE);
            } else {
                holder.thumbB.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getSecurityIconUrl())) {
                imageLoader.displayImage(data.getSecurityIconUrl(), holder.thumbC);
                holder.thumbC.setVisibility(View.VISIBLE);
            } else {
                holder.thumbC.setVisibility(View.GONE);
            }
        }
    }

    /**
     * data must be an AppInfo or null, since it is cast without a check. Inflating with a null
     * parent drops the root layout params of the XML, so callers that add the row supply their
     * own.
     */
    @Override
    public View getView(Context context, ImageLoadManager imageLoader, Object data, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            createHolder(convertView);
        }

        bindView(context, imageLoader, (AppInfo) data, convertView);
        // Called after bindView with the same row and data.
        notifyBinders(convertView, data);
        return convertView;
    }

    /**
     * Create view storage for item views.
     * 
     * @param v
     *            The sample view instance.
     */
    protected void createHolder(View v) {
        // Looks up each child once and stores the holder as the row's tag, which bindView reads. A
        // layout given through setLayoutId must contain all these ids.
        AppCardHolder holder = new AppCardHolder();
        holder.icon = (ImageView) v.findViewById(R.id.appIcon);
        holder.badge = (ImageView) v.findViewById(R.id.appIconBadge);
        holder.thumb = (ImageView) v.findViewById(R.id.appIconThumb);
        holder.title = (TextView) v.findViewById(R.id.appName);
        holder.downloadButton = (BtnDefaultDownload) v.findViewById(R.id.appDownload);
        holder.subtitle = (TextView) v.findViewById(R.id.appMeta);
        holder.sizeText = (TextView) v.findViewById(R.id.appSize);
        holder.statusText = (TextView) v.findViewById(R.id.appStatusText);
        holder.actionArea = v.findViewById(R.id.action_area);
        holder.thumbA = (ImageView) v.findViewById(R.id.quality_icon);
        holder.thumbB = (ImageView) v.findViewById(R.id.ad_icon);
        holder.thumbC = (ImageView) v.findViewById(R.id.security_icon);
        holder.placeholder = v.findViewById(R.id.gift);
        v.setTag(holder);
    }

    /**
     * Only rows inflated after this call use the new layout. Rows already created keep their old
     * one.
     */
    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

}
