/*
 * Dialog click handler for one app item. It keeps the context and item given when the dialog was
 * built, and on confirmation asks AppManager to remove that item with three boolean flags defined
 * by AppManager.
 */
package com.baidu.gamecenter.util;

import android.content.Context;
import android.content.DialogInterface;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.statistic.StatisticProcessor;

final class UninstallClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final AppItem appItem;

    UninstallClickListener(final Context context, final AppItem appItem) {
        this.context = context;
        this.appItem = appItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts. The statistic is recorded after removeItem returns.
        if (which == DialogInterface.BUTTON_POSITIVE) {

            AppManager.getInstance(context).removeItem(appItem, true, false, true);

            StatisticProcessor.addEvent(context, "013757");
        }
    }
}
