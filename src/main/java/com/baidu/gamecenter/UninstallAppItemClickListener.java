/*
 * Row click handler that toggles the enabled flag of the clicked InstalledAppInfo, redraws the
 * list and recounts the selected apps.
 */
package com.baidu.gamecenter;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamecenter.push.InstalledAppInfo;

class UninstallAppItemClickListener implements AdapterView.OnItemClickListener {
    final UninstallAppActivity activity;

    UninstallAppItemClickListener(UninstallAppActivity p1) {
        activity = p1;
    }

    @Override
    public void onItemClick(AdapterView p1, View p2, int p3, long p4) {
        // Clicks that arrive before the load task has built the adapter are ignored.
        if (activity.adapter != null) {
            ((InstalledAppInfo) activity.adapter.getItem(p3)).enabled = ((InstalledAppInfo) activity.adapter.getItem(p3)).enabled ^ true;
            activity.adapter.notifyDataSetChanged();
            activity.updateSelectedCount();
        }
    }
}
