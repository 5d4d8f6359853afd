/*
 * Handles taps on "see more" rows (type 18). It logs the tap and switches to the tab that
 * typeCodes maps from the row type. The cast has no instanceof check, so the host activity must be
 * a TagActivity.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class TagSelectClickListener implements View.OnClickListener {
    final ListRow item;
    final TagAllAdapter adapter;

    TagSelectClickListener(TagAllAdapter tagAllAdapter, ListRow listRow) {
        this.adapter = tagAllAdapter;
        this.item = listRow;
    }

    @Override
    public void onClick(View view) {
        StatisticProcessor.addEvent(this.adapter.fragment.getActivity(), "011724");
        ((TagActivity) this.adapter.fragment.getActivity()).selectTab(this.adapter.fragment.typeCodes.get(this.item.type));
    }
}
