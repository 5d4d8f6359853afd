/*
 * Renders one recommended-game row from a ListItem whose data is a RecommendAppInfo, using the
 * item_guess_like layout. getView builds rounded-corner image options once per adapter, and it
 * inflates a row and builds a GuessLikeViewHolder only when no row is passed in. bindItem then
 * fills the icon, name, score, summary and download button, sets the click handler, and shows or
 * hides the divider according to an extra.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.ui.BtnDefaultDownload;
import com.baidu.gamecenter.ui.ListItem;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;

public class GuessLikeItemView extends ItemAdapterBase {
    /**
     * Built on the first getView from the loader's config plus a rounded-corner displayer, then
     * shared by all rows.
     */
    private DisplayImageOptions imageOptions;

    private void bindItem(final Context context, ImageLoadManager imageLoader, final RecommendAppInfo item, View view) {

        final GuessLikeViewHolder holder = (GuessLikeViewHolder) view.getTag();
        // A null RecommendAppInfo leaves the row exactly as it was, including a recycled row's old
        // content.
        if (item != null) {
            if (imageLoader != null && holder.iconImage != null) {
                // The placeholder is set first so a recycled row does not keep the previous icon
                // while the new one loads; both steps are skipped when the loader or icon view is
                // null.
                holder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_default_half_gift));
                imageLoader.displayImage(item.getIconUrl(), holder.iconImage, imageOptions, new GuessLikeImageListener(this));

            }
            holder.nameText.setText(item.getSname());
            holder.ratingText.setText(String.valueOf(item.getScore()));
            // The button is disabled both for downloads and as a view before bind(item), and is
            // then tagged with a fixed source string.
            holder.downloadButton.setDownloadEnabled(false);
            holder.downloadButton.setEnabled(false);
            holder.downloadButton.bind(item);
            holder.downloadButton.setFrom("from_home_tab_guess_your_favor");
            String desc = item.getBriefText();
            holder.summaryText.setText(desc);
            view.setOnClickListener(new GuessLikeClickListener(this, context, item, imageLoader));

            // A missing extra counts as false; true makes the divider INVISIBLE, which keeps its
            // space, rather than GONE.
            Boolean tag = (Boolean) getExtra(R.id.hide_divider_line);
            boolean hideLine = tag == null? false : tag.booleanValue();

            if (hideLine) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupHolder(View view) {
        if(view != null) {
            GuessLikeViewHolder holder = new GuessLikeViewHolder();
            holder.iconImage = (ImageView) view.findViewById(R.id.guess_like_icon);
            holder.nameText = (TextView) view.findViewById(R.id.guess_like_name);
            holder.ratingText = (TextView) view.findViewById(R.id.guess_like_rating);
            holder.summaryText = (TextView) view.findViewById(R.id.guess_like_summary);
            holder.downloadButton = (BtnDefaultDownload) view.findViewById(R.id.guess_like_download);
            holder.divider = view.findViewById(R.id.vertical_divider);
            view.setTag(holder);
        }
    }

    @Override
    public View getView(Context context, ImageLoadManager imageLoader, Object data, View view, ViewGroup parent) {
        ListItem item = (ListItem) data;

        RecommendAppInfo recommendItem = (RecommendAppInfo) item.data;
        // The options depend on the context and loader from the first call; later calls reuse them
        // unchanged.
        if (imageOptions == null) {
            int round = context.getResources().getInteger(R.integer.picture_round_corner_size);
            imageOptions = new Builder()
                    .cloneFrom(imageLoader.getConfig())
                    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(round))
                    .build();
        }

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_guess_like, null);
            setupHolder(view);
        }
        bindItem(context, imageLoader, recommendItem, view);
        return view;
    }
}
