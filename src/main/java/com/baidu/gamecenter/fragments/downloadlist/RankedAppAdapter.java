/*
 * Binds an AppInfo into a ranked_app_item row and returns the row for reuse. getView inflates the
 * row and runs createHolder only for a new row, then calls bindView and notifyBinders every time.
 * bindView fills the icon, name, download count, size and editor comment, along with the badge and
 * the download button. Its update branch matches AppCardAdapter: for a pending update it strikes
 * through the full size beside the patch size and shows the version change. The row's position
 * comes from the appListIndex extra and is shown one-based, with the first three colored
 * differently.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppLookup;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.ui.BtnDefaultDownload;
import com.baidu.gamecenter.util.ImageLoadManager;

public class RankedAppAdapter extends ItemAdapterBase {

    public RankedAppAdapter() {
        layoutId = R.layout.ranked_app_item;
    }

    @Override
    public View getView(Context context, ImageLoadManager imageLoader, Object data, View convertView,
            ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            createHolder(convertView);
        }

        bindView(context, imageLoader, (AppInfo) data, convertView);
        notifyBinders(convertView, data);

        return convertView;
    }

    /**
     * Does nothing for null data. The row's tag must be the RankedAppHolder set by createHolder.
     */
    protected void bindView(Context context, ImageLoadManager imageLoader, AppInfo data, View convertView) {
        if (data != null) {
            RankedAppHolder holder = (RankedAppHolder) convertView.getTag();
            Resources res = context.getResources();

            // reset view
            holder.placeholder.setVisibility(View.GONE);
            // Hidden first so a reused row never keeps the previous item's gift indicator.
            if (data.hasGift()) {
                holder.placeholder.setVisibility(View.VISIBLE);
            }

            // Reset before displayImage so a recycled row does not keep the previous icon. The HD
            // URL is preferred when non-empty.
            holder.icon.setImageResource(R.drawable.app_icon_placeholder);
            String hdpi = null;
            if (!TextUtils.isEmpty(data.getIconHdpi())) {
                hdpi = data.getIconHdpi();
            } else {
                hdpi = data.getIconUrl();
            }

            imageLoader.displayImage(hdpi, holder.icon);
            holder.title.setText(data.getSname());
            holder.title.setTextColor(res.getColor(R.color.comment_bt_color));
            // sizeText gets the download count and downloadText the size, which the patch branch
            // may overwrite.
            holder.sizeText.setText(data.getAllDownload());
            holder.downloadText.setText(data.getSize());
            // Unlike AppCardAdapter, the status is only the editor comment, with no score or
            // category fallback.
            holder.statusText.setText(data.getEditorComment());

            String yunyingTag = data.getYunyingTag();
            if (!TextUtils.isEmpty(yunyingTag)) {
                holder.badge.setVisibility(View.VISIBLE);
                imageLoader.displayImage(yunyingTag, holder.badge);
            } else {
                holder.badge.setVisibility(View.GONE);
            }

            // Hidden by default and shown only when the server signature MD5 is non-empty and
            // differs from the local one.
            holder.thumb.setVisibility(View.GONE);
            AppItem item = AppLookup.resolveApp(context, data);
            if (item != null && item.isUpdate() && item.getState() != DownloadState.INSTALLED) {
                // The strikethrough spans the first data.getSize().length() characters, so the
                // format string must begin with the full size.
                if (item.isPatchAvailable()) {
                    String sizeStr = context.getString(R.string.game_list_smart_update_app_size,
                            data.getSize(), Formatter.formatFileSize(context, item.getPatchSize()));
                    SpannableString spannable = new SpannableString(sizeStr);
                    spannable.setSpan(new StrikethroughSpan(), 0, data.getSize().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.downloadText.setText(spannable);
                }

                holder.statusText.setText(Html.fromHtml(context.getString(R.string.game_list_update_version, item.versionName, data.getVersionName())));
                if (!TextUtils.isEmpty(item.serverSignMd5)) {
                    if (!item.serverSignMd5.equals(item.getSignMd5(context))) {
                        holder.thumb.setVisibility(View.VISIBLE);
                    }
                }
            }

            holder.downloadButton.bind(data);
            holder.downloadButton.setFrom(data.getFromParam());

            // The appListIndex extra must hold a zero-based Integer before binding. An index of 0
            // shows "1.", and indices 0 to 2 get the top-rank color while 3 and above get the
            // primary text color.
            Integer rank = (Integer) getExtra(R.id.appListIndex);
            holder.rankText.setText(String.valueOf(rank + 1) + ".");
            if (rank <= 2) {
                holder.rankText.setTextColor(res.getColor(R.color.rank_list_item_top_rank_num_color));
            } else {
                holder.rankText.setTextColor(res.getColor(R.color.primary_text_on_light));
            }
        }
    }

    /**
     * Create view storage for item views.
     * 
     * @param v
     *            The sample view instance.
     */
    protected void createHolder(View v) {
        // Looks up each child once and stores the holder as the row's tag for bindView. The layout
        // must contain these ids.
        RankedAppHolder holder = new RankedAppHolder();
        holder.icon = (ImageView) v.findViewById(R.id.appIcon);
        holder.badge = (ImageView) v.findViewById(R.id.appIconBadge);
        holder.thumb = (ImageView) v.findViewById(R.id.appIconThumb);
        holder.title = (TextView) v.findViewById(R.id.appName);
        holder.downloadButton = (BtnDefaultDownload) v.findViewById(R.id.appDownload);
        holder.container = (RelativeLayout) v.findViewById(R.id.gift_container);
        holder.sizeText = (TextView) v.findViewById(R.id.appMeta);
        holder.downloadText = (TextView) v.findViewById(R.id.appSize);
        holder.statusText = (TextView) v.findViewById(R.id.appStatusText);
        holder.divider = v.findViewById(R.id.action_area);
        holder.rankText = (TextView) v.findViewById(R.id.ranking);
        holder.rankIcon = (ImageView) v.findViewById(R.id.rankIcon);
        holder.placeholder = v.findViewById(R.id.gift);
        v.setTag(holder);
    }

}
