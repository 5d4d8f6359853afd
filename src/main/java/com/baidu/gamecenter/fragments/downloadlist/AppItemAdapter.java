/*
 * Binds an AppInfo into an app_list_item row. The row shows the icon, name, a "category | size"
 * line, support and oppose counts, the first focus tag and an optional advertise image. getView
 * inflates the row and builds its AppItemHolder only for a new row, then calls bindView and
 * notifyBinders on every call. bindView also stores the app's install state under a keyed tag and
 * gives the detail area an ItemClickListener for the current item. Every optional view is reset or
 * set on both branches so recycled rows show only the current item.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.ui.BtnDefaultDownload;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.Pair;

import java.util.ArrayList;

public class AppItemAdapter extends ItemAdapterBase {

    public AppItemAdapter() {
        layoutId = R.layout.app_list_item;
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

    protected void bindView(Context context, ImageLoadManager imageLoader, AppInfo item, View view) {
        if (item != null) {
            // Stored under R.id.appInfoTagKey so the default tag keeps the holder. It is rewritten
            // on each bind, so a reused row reports the current item's state.
            view.setTag(R.id.appInfoTagKey, item.getInstallState());
            AppItemHolder holder = (AppItemHolder) view.getTag();

            holder.badge.setVisibility(View.GONE);
            if (item.hasGift()) {
                holder.badge.setVisibility(View.VISIBLE);
            }

            holder.icon.setImageResource(R.drawable.app_icon_placeholder);
            imageLoader.displayImage(item.getIconUrl(), holder.icon);

            holder.title.setText(item.getSname());

            // A category of "RPG" with a size of "25MB" gives "RPG | 25MB".
            String subtitle = item.getCateName() + " | " + item.getSize();
            holder.subtitle.setText(subtitle);
            holder.subtitle.setVisibility(View.VISIBLE);

            holder.downloadButton.bind(item);
            holder.downloadButton.setFrom(item.getFromParam());

            // Despite their names, sizeText holds the reputation count from game_support and
            // downloadText the negative count from game_oppose.
            holder.sizeText.setText(context.getString(R.string.game_support, item.getReputation()));
            holder.downloadText.setText(context.getString(R.string.game_oppose, item.getNegative()));

            // Only the first focus pair is shown, as 【first】second. For example, ("Event", "Gift
            // pack") becomes "【Event】Gift pack". The tag is hidden when the list is null or empty.
            ArrayList<Pair<String, String>> infos = item.getFocusInfoList();

            if (infos != null && !infos.isEmpty()) {
                holder.tagText.setText("【" + infos.get(0).first + "】" + infos.get(0).second);
                holder.tagText.setVisibility(View.VISIBLE);
            } else {
                holder.tagText.setVisibility(View.GONE);
            }

            // The banner is cleared first, so a reused row stays blank when the new item has no
            // advertise image.
            holder.banner.setImageBitmap(null);
            if (!TextUtils.isEmpty(item.getAdvertiseImage())) {
                imageLoader.displayImage(item.getAdvertiseImage(), holder.banner);
            }

            // A new listener is made on each bind so a click acts on the item now bound, not on
            // the one that first filled the row.
            holder.detailArea.setOnClickListener(new ItemClickListener(this, view, item));
        }
    }

    /**
     * Stores the holder as the row's tag, which bindView casts back. The layout must contain every
     * id looked up here.
     */
    protected void createHolder(View v) {
        AppItemHolder holder = new AppItemHolder();
        holder.icon = (ImageView) v.findViewById(R.id.appIcon);
        holder.title = (TextView) v.findViewById(R.id.appName);
        holder.downloadButton = (BtnDefaultDownload) v.findViewById(R.id.appDownload);
        holder.subtitle = (TextView) v.findViewById(R.id.appCategory);
        holder.sizeText = (TextView) v.findViewById(R.id.txt_support_num);
        holder.downloadText = (TextView) v.findViewById(R.id.appDownloadCount);
        holder.tagText = (TextView) v.findViewById(R.id.tagText);
        holder.banner = (ImageView) v.findViewById(R.id.desc);
        holder.detailArea = v.findViewById(R.id.appListItemDetail);
        holder.badge = v.findViewById(R.id.gift);
        v.setTag(holder);
    }
}
