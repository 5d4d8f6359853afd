/*
 * Renders one discussion list row from a DiscussInfo into the item_strategy layout, and reuses
 * recycled rows through a DiscussViewHolder stored as the view's tag. getView inflates a row and
 * builds its holder only when no row is passed in, and it calls bindItem on every call. bindItem
 * first resets visibility, colours and images so that nothing from the row's previous item
 * remains. It then turns on the title, status label, recommend icon, brief or thumbnails, time and
 * support count that this item has. A click opens the detail page through ItemClickListener, and
 * items recorded in ReadRecordStore under the strategy list URL plus id are drawn in the read
 * colour.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.ui.EllipsizingTextView;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.ArrayList;

public class DiscussItemView extends ItemAdapterBase{

    /**
     * Looks up each child view once and keeps it in a holder set as the view's tag, so bindItem
     * can cast getTag() back without calling findViewById again.
     */
    private void setupHolder(View view) {
        DiscussViewHolder holder = new DiscussViewHolder();
        holder.titleText = (TextView) view.findViewById(R.id.title);
        holder.firstImage = (ImageView) view.findViewById(R.id.image1);
        holder.secondImage = (ImageView) view.findViewById(R.id.image2);
        holder.avatarImage = (ImageView) view.findViewById(R.id.avatar);
        holder.firstImageLayout = view.findViewById(R.id.image_layout1);
        holder.secondImageLayout = view.findViewById(R.id.image_layout2);
        holder.avatarLayout = view.findViewById(R.id.avatar_layout);
        holder.contentText = (EllipsizingTextView) view.findViewById(R.id.content);
        holder.timeText = (TextView) view.findViewById(R.id.strategy_time);
        holder.typeIcon = (ImageView) view.findViewById(R.id.strategy_type_icon);
        holder.statusText = (TextView) view.findViewById(R.id.strategy_area_status);
        holder.bottomBar = view.findViewById(R.id.strategy_bottom_bar);
        holder.countText = (TextView) view.findViewById(R.id.strategy_count);
        view.setTag(holder);
    }

    @Override
    public View getView(Context context, ImageLoadManager imageLoader, Object data, View view, ViewGroup parent) {
        // A recycled view already carries its holder from setupHolder, so only a freshly inflated
        // view needs one.
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.item_strategy, null);
            setupHolder(view);
        }
        bindItem(context, imageLoader, data, view);
        return view;
    }

    /**
     * Expects view to carry a DiscussViewHolder and data to be a DiscussInfo; both casts throw
     * otherwise.
     */
    protected void bindItem(Context context, ImageLoadManager imageLoader,
            Object data, View view) {
        DiscussViewHolder holder = (DiscussViewHolder) view.getTag();
        DiscussInfo item = (DiscussInfo) data;

        // Set only when the home-status extra is true; besides showing the status label, it makes
        // the title get nine leading spaces.
        boolean isHome = false;
        //hide all child views
        holder.contentText.setVisibility(View.GONE);
        // Every optional child starts hidden because the row may be recycled; each later branch
        // turns on only what the current item needs.
        holder.firstImageLayout.setVisibility(View.GONE);
        holder.secondImageLayout.setVisibility(View.GONE);
        holder.avatarLayout.setVisibility(View.GONE);
        holder.titleText.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        holder.typeIcon.setVisibility(View.GONE);
        //set default children color
        holder.titleText.setTextColor(context.getResources().getColor(R.color.title));
        holder.contentText.setTextColor(context.getResources().getColor(R.color.title));
        //clear all image

        holder.firstImage.setImageDrawable(null);
        holder.secondImage.setImageDrawable(null);
        holder.avatarImage.setImageDrawable(null);

        // The extra is set on this adapter from outside; null or false leaves isHome false and the
        // status label hidden.
        Boolean showTag = (Boolean) getExtra(R.id.tag_show_status_from_home);
        if (showTag != null && showTag.booleanValue()) {
            isHome = true;
            //show home strategy status
            if(item.getType() == 2) {
                holder.statusText.setText(R.string.strategy_type_follow);
                holder.statusText.setVisibility(View.VISIBLE);
            } else if(item.getType() == 6) {
                holder.statusText.setText(R.string.discuss_area_latest);
                holder.statusText.setVisibility(View.VISIBLE);
            } else if(item.getType() == 3) {
                holder.statusText.setText(R.string.gift);
                holder.statusText.setVisibility(View.VISIBLE);
            } else {
                holder.statusText.setText(R.string.discuss_area_latest);
                holder.statusText.setVisibility(View.VISIBLE);
            }

        }

        // This list must not be null, because size() is called on it in every branch below.
        ArrayList<String> thumbnailUrls = item.getPictures();
        if(!TextUtils.isEmpty(item.getTitle())) {
            if (isHome) {
                // The nine-space prefix is added only in the home variant, where the status label
                // is visible.
                holder.titleText.setText("        "+ " " +item.getTitle());
            } else {
                holder.titleText.setText(item.getTitle());
            }
            holder.titleText.setVisibility(View.VISIBLE);
        }

        // Title height follows NetworkUtils.useSingleLine: one line when it returns true,
        // otherwise two.
        int maxLine = NetworkUtils.useSingleLine(context)? 1 : 2;
        holder.titleText.setMaxLines(maxLine);

        // Recommend types 1, 2 and 3 choose the promotion, hot and quality icons; 0 or any other
        // value leaves typeIcon hidden from the reset above.
        if(0 != item.getRecommendType()) {
            //show recommend strategy type
            if(1 == item.getRecommendType()) {
                holder.typeIcon.setBackgroundResource(R.drawable.strategy_icon_promotion);
                holder.typeIcon.setVisibility(View.VISIBLE);
            } else if(2 == item.getRecommendType()) {
                holder.typeIcon.setBackgroundResource(R.drawable.strategy_icon_hot);
                holder.typeIcon.setVisibility(View.VISIBLE);
            } else if(3 == item.getRecommendType()) {
                holder.typeIcon.setBackgroundResource(R.drawable.strategy_icon_quality);
                holder.typeIcon.setVisibility(View.VISIBLE);
            }
        }

        // A non-empty brief takes priority over the image layouts: the first thumbnail, if there
        // is one, goes to the small avatar, and the brief is rendered as HTML. Without a brief,
        // zero thumbnails hide the bottom bar, one fills firstImage, and two or more fill both
        // images and ignore the rest, so five URLs show only the first two.
        if(!TextUtils.isEmpty(item.getBrief())) {
            if(thumbnailUrls.size() > 0) {
                holder.avatarLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(thumbnailUrls.get(0), holder.avatarImage);
            }

            holder.contentText.setText(Html.fromHtml(item.getBrief()));
            holder.contentText.setVisibility(View.VISIBLE);
            holder.bottomBar.setVisibility(View.VISIBLE);
        } else if (0 == thumbnailUrls.size()) {
            holder.bottomBar.setVisibility(View.GONE);
        } else if (1 == thumbnailUrls.size()) {
            holder.firstImageLayout.setVisibility(View.VISIBLE);
            imageLoader.displayImage(thumbnailUrls.get(0), holder.firstImage);
            holder.bottomBar.setVisibility(View.VISIBLE);
        } else if(thumbnailUrls.size() >= 2) {
            holder.firstImageLayout.setVisibility(View.VISIBLE);
            holder.secondImageLayout.setVisibility(View.VISIBLE);
            imageLoader.displayImage(thumbnailUrls.get(0), holder.firstImage);
            imageLoader.displayImage(thumbnailUrls.get(1), holder.secondImage);
            holder.bottomBar.setVisibility(View.VISIBLE);
        }

        // The timestamp is shown exactly as supplied, with no formatting here.
        holder.timeText.setText(item.getTimestamp());

        // A zero or negative support count writes a single space instead, so a recycled row never
        // keeps the previous item's count.
        if(item.getSupportNum() > 0) {
            holder.countText.setText(String.valueOf(item.getSupportNum()));
        } else {
            holder.countText.setText(" ");
        }

        //bind item click listener
        view.setOnClickListener(new ItemClickListener(this, context, item));

        //use the read text color if item readed
        String recordKey = UrlConfig.getInstance(context).getStrategyListUrl() + item.getId();
        // ItemClickListener marks this same key when the row is opened, so both places must build
        // the key identically for the help_tip colour to appear.
        if(ReadRecordStore.getInstance(context).isReaded(recordKey)) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.help_tip));
            holder.contentText.setTextColor(context.getResources().getColor(R.color.help_tip));
        }
    }
}
