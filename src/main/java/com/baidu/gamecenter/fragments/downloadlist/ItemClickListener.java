/*
 * Handles a click on a list row. It opens the content page for the bound AppInfo through
 * AppUtils.openAppContent and then records statistic event "014301" with the item's docid. Both
 * calls use the Context of the row view passed to the constructor.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

class ItemClickListener implements View.OnClickListener {

    final AppInfo item;
    final View itemView;
    final AppItemAdapter outer;

    ItemClickListener(AppItemAdapter outer, View itemView, AppInfo item) {
        this.outer = outer;
        this.itemView = itemView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openAppContent(itemView.getContext(), item);
        StatisticProcessor.addEventValues(itemView.getContext(), "014301", new String[] {
            item.getDocid()
        });
    }
}
