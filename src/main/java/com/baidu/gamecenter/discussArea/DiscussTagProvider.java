/*
 * Builds a card that lists discussion items under a server or test section title. getView inflates
 * the card when needed and calls bindItems. bindItems gives each item to ReplyCardAdapter when it
 * has an app download URL and to PlainDiscussProvider otherwise, reuses existing child rows and
 * hides any extra ones. putExtra forwards each extra to both child providers, so values such as
 * extra_index reach them. A null or empty list yields a blank View.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.fragments.downloadlist.ItemProvider;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.List;

public class DiscussTagProvider extends ItemAdapterBase {

    /**
     * Both child providers are shared by every item of the card and by every getView call, so
     * per-item extras such as the divider flag are set right before each child getView.
     */
    private ItemProvider appProvider = new ReplyCardAdapter();
    private ItemProvider plainProvider = new PlainDiscussProvider();

    public DiscussTagProvider() {
    }

    @Override
    public View getView(Context context, ImageLoadManager loader, Object data, View convertView,
            ViewGroup parent) {
        List<DiscussInfo> items = (List<DiscussInfo>) data;
        View v = convertView;
        if (items == null || items.size() == 0) {
            // A null or empty list gives a bare View, which later calls treat as needing a fresh
            // inflate because it has no layout_items.
            v = new View(context);
        } else {
            // A recycled card is reused as is; a missing or bare row is replaced by a fresh one.
            if (null == convertView || convertView.findViewById(R.id.layout_items) == null) {
                v = LayoutInflater.from(context).inflate(R.layout.hightlight_readed, null);
            }
            bindItems(context, loader, items, v);
            notifyBinders(v, data);
        }
        return v;
    }

    private void bindItems(Context context, ImageLoadManager loader, List<DiscussInfo> items,
            View entry) {
        // The extra_index extra must be set before binding, since it is unboxed here. 8 selects
        // the test strings; any other value selects the server strings.
        int tagType = (Integer) this.getExtra(R.id.extra_index);
        Resources res = context.getResources();
        String title;
        String viewAll;
        if (tagType == 8) {
            title = res.getString(R.string.app_section_title_test_new);
            viewAll = res.getString(R.string.view_all_online_test_new);
        } else {
            title = res.getString(R.string.app_section_title_server_new);
            viewAll = res.getString(R.string.view_all_online_server_new);
        }

        TextView textTitle = (TextView) entry.findViewById(R.id.text_section_title);
        textTitle.setText(title);
        TextView textViewAll = (TextView) entry.findViewById(R.id.text_view_all);
        textViewAll.setVisibility(View.VISIBLE);
        textViewAll.setText(viewAll);
        // Tapping the title area sends a tag change broadcast that carries the same tagType
        // through TagChangeListener.
        entry.findViewById(R.id.container_title_discuss_item)
                .setOnClickListener(new TagChangeListener(this, tagType, context));

        LinearLayout itemLayout = (LinearLayout) entry.findViewById(R.id.layout_items);

        for (int i = 0; i < items.size(); i++) {
            DiscussInfo info = items.get(i);
            ItemProvider provider = null;
            if (info.getAppInfo() != null && !TextUtils.isEmpty(info.getAppInfo().getDownloadUrl())) {
                provider = appProvider;
            } else {
                provider = plainProvider;
            }
            // Every row except the last gets a divider; with 3 items, rows 0 and 1 get true and
            // row 2 gets false.
            provider.putExtra(R.id.tag_divider, i != (items.size() - 1));
            // Existing child rows are rebound in place, and rows past the current child count are
            // created and appended at full width.
            if (i < itemLayout.getChildCount()) {
                provider.getView(context, loader, info, itemLayout.getChildAt(i), itemLayout);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemLayout.addView(provider.getView(context, loader, info, null, itemLayout), layoutParams);
            }
        }

        // Children left over from a longer earlier list are hidden, not removed, so the layout
        // keeps them for later binds.
        for (int i = items.size(); i < itemLayout.getChildCount(); i++) {
            itemLayout.getChildAt(i).setVisibility(View.GONE);
        }
        entry.findViewById(R.id.layout_hint).setVisibility(View.GONE);
        TextView action = (TextView) entry.findViewById(R.id.text_view_hint);
        action.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources()
                .getDrawable(R.drawable.ic_discuss_more_bg), null);
    }

    @Override
    public void putExtra(int key, Object value) {
        // Each extra is stored here and copied to both child providers, so the two providers see
        // the same values as this card.
        super.putExtra(key, value);
        appProvider.putExtra(key, value);
        plainProvider.putExtra(key, value);
    }
}
