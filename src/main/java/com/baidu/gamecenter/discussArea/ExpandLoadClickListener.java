/*
 * Starts loading another page of gifts when the arrow of an expand row is tapped. It logs the tap
 * and swaps the row's label for a loading text with no icon. It then hands itself to an
 * ExpandLoadCallback, which puts the label back and inserts the new rows; the item field tells
 * that callback where to insert them.
 */
package com.baidu.gamecenter.discussArea;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.config.UrlConfig;

class ExpandLoadClickListener implements View.OnClickListener {
    final TagAllAdapter adapter;
    final TextView textView;
    final ListRow item;

    ExpandLoadClickListener(TagAllAdapter tagAllAdapter, TextView textView, ListRow listRow) {
        this.adapter = tagAllAdapter;
        this.textView = textView;
        this.item = listRow;
    }

    @Override
    public void onClick(View view) {
        StatisticProcessor.addEvent(this.adapter.fragment.getActivity(), "011725");
        // Passing nulls to setCompoundDrawables removes the trailing icon until the callback sets
        // it again.
        this.textView.setText(R.string.common_label_loading);
        this.textView.setCompoundDrawables(null, null, null, null);
        FragmentActivity activity = this.adapter.fragment.getActivity();
        // giftLoader is created only once and then reused, so its paging state and hasMore carry
        // across clicks. The display type is set only at creation.
        if (this.adapter.fragment.giftLoader == null) {
            this.adapter.fragment.giftLoader = new DiscussListRequest(activity, UrlConfig.getInstance(activity).getGiftListUrl());
            this.adapter.fragment.giftLoader.setDisplayType(4);
        }
        this.adapter.fragment.giftLoader.start(new ExpandLoadCallback(this, activity));
    }
}
