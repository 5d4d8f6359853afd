/*
 * Shows up to three discussion items in one row. The first item goes through a DiscussItemView,
 * and the second and third appear as title-and-date lines in an attached "more" section. getView
 * builds the row when needed, and bindItems fills it on every call. putExtra forwards extras to
 * the DiscussItemView so it sees the same settings. Each extra line gets a
 * DiscussItemClickListener and switches to the read color once ReadRecordStore has its key.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.ArrayList;

public class MultiItemProvider extends ItemAdapterBase {

    /**
     * Builds and binds the first item's view; the root of that view also hosts the "more" section.
     */
    private DiscussItemView itemProvider = new DiscussItemView();

    public MultiItemProvider() {
    }

    @Override
    public View getView(Context context, ImageLoadManager loader, Object data, View convertView,
            ViewGroup parent) {
        ArrayList<DiscussInfo> items = (ArrayList<DiscussInfo>) data;
        View v = convertView;

        if (items == null || items.size() == 0) {
            // A null or empty list gives a bare View with no multi_item_1, so the next call
            // inflates again.
            v = new View(context);
        } else {
            if (null == convertView || null == convertView.findViewById(R.id.multi_item_1)) {
                // The "more" layout is appended only on first inflation, so a recycled view that
                // already contains it is reused. The view returned by the item view must be a ViewGroup.
                v = itemProvider.getView(context, loader, items.get(0), null, null);
                View more = LayoutInflater.from(context).inflate(R.layout.light_multi_item_more, null);
                ((ViewGroup) v).addView(more);
            }
            bindItems(context, loader, items, v);
        }
        return v;
    }

    private void bindClick(Context context, View entry, DiscussInfo info) {
        entry.setOnClickListener(new DiscussItemClickListener(this, context, info));
    }

    /**
     * The key is the strategy list URL plus the item id; the color is set only when that key is
     * recorded, and otherwise the text color is left as it is.
     */
    private void applyReadColor(Context context, TextView text, DiscussInfo info) {
        String uniqueKey = UrlConfig.getInstance(context).getStrategyListUrl() + info.getId();
        if (ReadRecordStore.getInstance(context).isReaded(uniqueKey)) {
            text.setTextColor(context.getResources().getColor(R.color.discuss_text_readed_color));
        }
    }

    private void bindItems(Context context, ImageLoadManager loader, ArrayList<DiscussInfo> items,
            View v) {
        itemProvider.bindItem(context, loader, items.get(0), v);

        View item1View = v.findViewById(R.id.multi_item_1);
        View item2View = v.findViewById(R.id.multi_item_2);
        // Both lines are hidden first so a row recycled from a longer list shows no stale entries.
        item1View.setVisibility(View.GONE);
        item2View.setVisibility(View.GONE);

        // With more than two items, indexes 1 and 2 fill the two lines and any later items are not
        // shown; with 5 items only indexes 0, 1 and 2 appear.
        if (items.size() > 2) {
            TextView titleText1 = (TextView) item1View.findViewById(R.id.text_discuss_list_item_title);
            TextView dateText1 = (TextView) item1View.findViewById(R.id.text_discuss_list_item_date);
            titleText1.setText(items.get(1).getTitle());
            dateText1.setText(items.get(1).getTimestamp());
            item1View.setVisibility(View.VISIBLE);
            bindClick(context, item1View, items.get(1));
            applyReadColor(context, titleText1, items.get(1));

            TextView titleText2 = (TextView) item2View.findViewById(R.id.strategy_title_two);
            TextView dateText2 = (TextView) item2View.findViewById(R.id.strategy_time_two);
            titleText2.setText(items.get(2).getTitle());
            dateText2.setText(items.get(2).getTimestamp());
            item2View.setVisibility(View.VISIBLE);
            bindClick(context, item2View, items.get(2));
            applyReadColor(context, titleText2, items.get(2));
        } else if (items.size() == 2) {
            TextView titleText1 = (TextView) item1View.findViewById(R.id.text_discuss_list_item_title);
            TextView dateText1 = (TextView) item1View.findViewById(R.id.text_discuss_list_item_date);
            titleText1.setText(items.get(1).getTitle());
            dateText1.setText(items.get(1).getTimestamp());
            item1View.setVisibility(View.VISIBLE);
            bindClick(context, item1View, items.get(1));
            applyReadColor(context, titleText1, items.get(1));
        }
    }

    @Override
    public void putExtra(int key, Object value) {
        // Stored here and copied to the item view, so its binds see the same extras as this row.
        super.putExtra(key, value);
        itemProvider.putExtra(key, value);
    }
}
