package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.util.ImageLoadManager;

/**
 * Provider 13: a text row for an item of the "all" page and the server/test pages that is neither
 * an app card nor a gift. Its title and summary are shown; the separator below it shows when the
 * caller set extra_show_reply_more (the next row is another item) or public_test_show_divider.
 */
public class ExtraProvider extends ItemAdapterBase {

    @Override
    public View getView(Context context, ImageLoadManager loader, Object data, View convertView,
            ViewGroup parent) {
        DiscussInfo info = (DiscussInfo) data;
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.discuss_text_item, null);
        }
        ((TextView) v.findViewById(R.id.text_item_title)).setText(info.getTitle());
        ((TextView) v.findViewById(R.id.text_item_date)).setText(info.getBrief());
        Boolean more = (Boolean) getExtra(R.id.extra_show_reply_more);
        Boolean divider = (Boolean) getExtra(R.id.public_test_show_divider);
        boolean showDivider = (more != null && more.booleanValue())
                || (divider != null && divider.booleanValue());
        View dividerView = v.findViewById(R.id.layout_text_item_divider);
        if (dividerView != null) {
            dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        }
        notifyBinders(v, info);
        return v;
    }
}
