/*
 * Builds reply_item rows for DiscussInfo entries, each wrapping an app card made by an inner
 * AppCardAdapter with the gift_item layout. getView inflates a row and inserts the inner card as
 * child 0 of app_card only when no view is recycled. bindItem then rebinds that child, sets the
 * click listener and split line, and notifyBinders runs the ReplyCardBinder added in the
 * constructor.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.AppCardAdapter;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.util.ImageLoadManager;

public class ReplyCardAdapter extends ItemAdapterBase {
    private AppCardAdapter innerAdapter;

    public ReplyCardAdapter() {
        layoutId = R.layout.reply_item;
        innerAdapter = new AppCardAdapter();
        innerAdapter.setLayoutId(R.layout.gift_item);
        addBinder(new ReplyCardBinder(this));
    }

    protected void bindItem(Context context, ImageLoadManager loader, DiscussInfo item, View v) {
        LinearLayout innerView = (LinearLayout) v.findViewById(R.id.app_card);
        // Relies on child 0 being the inner card inserted by getView, so a recycled view must come
        // from this adapter.
        View appView = innerView.getChildAt(0);
        innerAdapter.getView(context, loader, item.getAppInfo(), appView, null);
        appView.setBackgroundColor(Color.TRANSPARENT);

        v.findViewById(R.id.app_card).setOnClickListener(new ReplyCardClickListener(this, context, item));

        // The caller sets the tag_has_line extra per row; the line shows only when it is true, and
        // an absent value counts as false.
        Boolean hasMoreItem = (Boolean)this.getExtra(R.id.tag_has_line);
        v.findViewById(R.id.split_line).setVisibility((hasMoreItem != null && hasMoreItem)?View.VISIBLE:View.GONE);
    }

    @Override
    public View getView(Context context, ImageLoadManager loader, Object o, View v, ViewGroup parent) {
        DiscussInfo item = (DiscussInfo) o;
        View row = v;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutId, null);
            LinearLayout innerView = (LinearLayout) row.findViewById(R.id.app_card);
            innerView.addView(innerAdapter.getView(context, loader, item.getAppInfo(), null, null), 0);
        }
        bindItem(context, loader, item, row);
        notifyBinders(row, item);
        return row;
    }
}
