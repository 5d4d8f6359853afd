/*
 * Builds and fills a text discussion row showing the title, first picture, support count and
 * timestamp. getView inflates the row and runs createViewHolder only when no row is passed in.
 * bindView then resets and refills every field, so recycled rows keep no leftover state. Rows that
 * have a video URL start playback through ShareClickListener, and their titles take the read color
 * once ReadRecordStore has recorded that URL.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.NetworkUtils;

public class TextDiscussProvider extends ItemAdapterBase {

    private static final String TAG = TextDiscussProvider.class.getSimpleName();

    public TextDiscussProvider() {
    }

    @Override
    public View getView(Context context, ImageLoadManager loader, Object data, View convertView,
            ViewGroup parent) {
        DiscussInfo info = (DiscussInfo) data;
        View v = convertView;
        if (null == convertView) {
            v = LayoutInflater.from(context).inflate(R.layout.discuss_text_item, null);
            createViewHolder(v);
        }
        bindView(context, loader, info, v);
        return v;
    }

    private void bindView(Context context, ImageLoadManager loader, DiscussInfo info, View v) {
        Resources res = context.getResources();
        TextViewHolder holder = (TextViewHolder) v.getTag();
        // The hint is hidden first; when the tag_show_hint extra is true it is shown and the title
        // gets a leading run of spaces.
        holder.hintText.setVisibility(View.GONE);
        Boolean showHint = (Boolean) getExtra(R.id.tag_show_hint);
        if (showHint != null && showHint.booleanValue()) {
            holder.hintText.setVisibility(View.VISIBLE);
            holder.title.setText("         " + info.getTitle());
        } else {
            holder.title.setText(info.getTitle());
        }

        // Titles get one line in compact mode and two lines otherwise.
        holder.title.setMaxLines(NetworkUtils.isCompactMode(context) ?
                1 : 2);

        // The icon is cleared before loading so a recycled row does not show the previous picture.
        holder.icon.setImageDrawable(null);
        if (info.getPictures().size() > 0) {
            loader.displayImage((String) info.getPictures().get(0), holder.icon);
        } else {
            holder.icon.setImageBitmap(null);
        }
        if (info.getSupportNum() > 0) {
            holder.countText.setText(String.valueOf(info.getSupportNum()));
        } else {
            // A zero or negative count shows a single space instead of a number.
            holder.countText.setText(" ");
        }
        holder.descText.setText(info.getTimestamp());

        // The normal color is reset before the read check, so a recycled row turns the read color
        // only when this item is read.
        holder.title.setTextColor(res.getColor(R.color.discuss_text_normal_color));
        if (!TextUtils.isEmpty(info.getVideoUrl())) {
            v.setOnClickListener(new ShareClickListener(this, info, context));
        } else {
            // Rows without a video have their listener cleared, so a recycled row does not keep an
            // earlier item's click.
            v.setOnClickListener(null);
        }

        // The key is the video URL, which is the same key ShareClickListener marks when the video
        // is played.
        String uniqueKey = info.getVideoUrl();
        if (ReadRecordStore.getInstance(context).isReaded(uniqueKey)) {
            holder.title.setTextColor(res.getColor(R.color.discuss_text_readed_color));
        }
    }

    /**
     * Looks up each child view once and keeps them in a holder stored as the row's tag, which
     * bindView reads on every bind.
     */
    private void createViewHolder(View v) {
        TextViewHolder holder = new TextViewHolder();
        holder.title = (TextView) v.findViewById(R.id.text_item_title);
        holder.icon = (ImageView) v.findViewById(R.id.image_item_pic);
        holder.countText = (TextView) v.findViewById(R.id.text_praise_number);
        holder.descText = (TextView) v.findViewById(R.id.text_item_date);
        holder.divider = v.findViewById(R.id.layout_text_item_divider);
        holder.hintText = (TextView) v.findViewById(R.id.text_view_all);
        v.setTag(holder);
    }
}
