/*
 * Handles taps on label rows (types 15 and 16). If the host activity is a TagActivity, it logs the
 * event for the row type and switches to the tab that typeCodes gives for that type. Otherwise the
 * tap does nothing.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class TagEntryClickListener implements View.OnClickListener {
    final TagAllAdapter adapter;
    final ListRow item;

    TagEntryClickListener(TagAllAdapter tagAllAdapter, ListRow listRow) {
        this.adapter = tagAllAdapter;
        this.item = listRow;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.fragment.getActivity() instanceof TagActivity) {
            if (this.item.type == 16) {
                StatisticProcessor.addEvent(this.adapter.fragment.getActivity(), "011714");
            } else if (this.item.type == 15) {
                StatisticProcessor.addEvent(this.adapter.fragment.getActivity(), "011715");
            }
            ((TagActivity) this.adapter.fragment.getActivity()).selectTab(this.adapter.fragment.typeCodes.get(this.item.type));
        }
    }
}
