/*
 * Builds the list rows for related discussions. getView inflates a row only when no recycled view
 * is given, caches its child views in a DiscussItemViewHolder stored as the view's tag, and then
 * binds. bindView first hides every image slot and clears every drawable, so a recycled row never
 * keeps a previous item's images. It then picks a layout from the brief and the picture count.
 */
package com.baidu.gamecenter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.gamecenter.discussArea.DiscussInfo;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.ui.EllipsizingTextView;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.ArrayList;

public class DiscussItemAdapter extends ItemAdapterBase {

    /**
     * Must run once per inflated row, because bindView reads the holder back from the tag and
     * would hit a null holder otherwise.
     */
    private void initViewHolder(View view) {
        DiscussItemViewHolder holder = new DiscussItemViewHolder();
        holder.firstImage = (ImageView) view.findViewById(R.id.first_image);
        holder.secondImage = (ImageView) view.findViewById(R.id.second_image);
        holder.singleImage = (ImageView) view.findViewById(R.id.one_image);
        holder.firstImageContainer = view.findViewById(R.id.image_left);
        holder.secondImageContainer = view.findViewById(R.id.image_right);
        holder.singleImageContainer = view.findViewById(R.id.image_one);
        holder.contentText = (EllipsizingTextView) view.findViewById(R.id.content_text);
        holder.footerView = view.findViewById(R.id.discussion_info);
        view.setTag(holder);
    }

    @Override
    public View getView(Context context, ImageLoadManager imageloadmanager, Object obj, View view, ViewGroup viewgroup) {
        if (view == null) {
            // The row is inflated with a null parent, so the layout root's parameters are not
            // resolved against viewgroup.
            view = LayoutInflater.from(context).inflate(R.layout.theme_info_item_1, null);
            initViewHolder(view);
        }
        bindView(context, imageloadmanager, obj, view);
        return view;
    }

    protected void bindView(Context context, ImageLoadManager imageloadmanager, Object obj,
            View view) {
        DiscussItemViewHolder holder = (DiscussItemViewHolder) view.getTag();
        DiscussInfo discussinfo = (DiscussInfo) obj;
        holder.contentText.setVisibility(View.GONE);
        holder.firstImageContainer.setVisibility(View.GONE);
        holder.secondImageContainer.setVisibility(View.GONE);
        holder.singleImageContainer.setVisibility(View.GONE);
        holder.firstImage.setImageDrawable(null);
        holder.secondImage.setImageDrawable(null);
        holder.singleImage.setImageDrawable(null);

        ArrayList arraylist = discussinfo.getPictures();
        // Layout choice, for example: a brief with 3 pictures shows the text and only the first
        // picture, in the single slot. With no brief, 1 picture uses the left slot, 2 or more use
        // the left and right slots with the first two pictures, and 0 pictures also hides the
        // footer.
        if(!TextUtils.isEmpty(discussinfo.getBrief())) {
            if(arraylist.size() > 0) {
                holder.singleImageContainer.setVisibility(View.VISIBLE);
                imageloadmanager.displayImage((String) arraylist.get(0), holder.singleImage);
            }
            // The brief is parsed as HTML before display.
            holder.contentText.setText(Html.fromHtml(discussinfo.getBrief()));
            holder.contentText.setVisibility(View.VISIBLE);
            holder.footerView.setVisibility(View.VISIBLE);
        } else if(arraylist.size() == 0) {
            // footerView is not reset at the top, so each branch sets it itself.
            holder.footerView.setVisibility(View.GONE);
        } else if(arraylist.size() == 1) {
            holder.firstImageContainer.setVisibility(View.VISIBLE);
            imageloadmanager.displayImage((String) arraylist.get(0), holder.firstImage);
            holder.footerView.setVisibility(View.VISIBLE);
        } else if (arraylist.size() >= 2) {
            holder.firstImageContainer.setVisibility(View.VISIBLE);
            holder.secondImageContainer.setVisibility(View.VISIBLE);
            imageloadmanager.displayImage((String) arraylist.get(0), holder.firstImage);
            imageloadmanager.displayImage((String) arraylist.get(1), holder.secondImage);
            holder.footerView.setVisibility(View.VISIBLE);
        }

        // A new click listener carrying this item is attached on every bind, replacing the one
        // left from the row's previous item.
        view.setOnClickListener(new DiscussListItemClickListener(this, context, discussinfo));
    }


}
