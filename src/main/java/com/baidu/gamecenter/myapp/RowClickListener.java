/*
 * Click handler for rows of the sectioned renderer. It reads the AppItem from the view's
 * app_info_tag tag and skips items with priority 0, packing items and silently installing ones.
 * Other items open their detail page through the adapter and log an event with its stat page.
 */
package com.baidu.gamecenter.myapp;

import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class RowClickListener implements android.view.View.OnClickListener {
    final SectionedAppItemRenderer renderer;

    RowClickListener(SectionedAppItemRenderer itemRenderer) {
        renderer = itemRenderer;
    }

    @Override
    public void onClick(View view) {
        AppItem appitem = (AppItem) view.getTag(R.id.app_info_tag);
        if (appitem.priority != 0
                && appitem.getState() != DownloadState.PACKING
                && !appitem.isSilentInstalling()) {
            renderer.adapter.handleAppClick(view, appitem);
            StatisticProcessor.addEventValue(renderer.adapter.context, "", renderer.adapter.statPage);
        }
    }
}
