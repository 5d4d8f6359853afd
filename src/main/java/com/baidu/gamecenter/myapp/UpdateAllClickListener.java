/*
 * Handles the update-all footer button, choosing by allDownloaded as updateFooter last set it.
 * When everything is downloaded, it installs each pending app from its file path. Otherwise it
 * logs an event and asks for confirmation in a dialog.
 */
package com.baidu.gamecenter.myapp;

import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.util.AppUtils;

import java.util.Iterator;

class UpdateAllClickListener implements android.view.View.OnClickListener {
    final UpdatableAppsAdapter adapter;

    UpdateAllClickListener(UpdatableAppsAdapter updatableadapter) {
        adapter = updatableadapter;
    }

    @Override
    public void onClick(View view) {
        Iterator iterator;
        if (adapter.allDownloaded) {
            iterator = adapter.pendingApps.values().iterator();
            do {
                if (!iterator.hasNext())
                    break;
                AppItem appitem = (AppItem) iterator.next();
                AppUtils.installDownloadedApp(adapter.context, appitem.filePath,
                        appitem);
            } while (true);
        } else {
            StatisticProcessor.addEvent(adapter.context, "");
            // One listener serves both dialog buttons and tells them apart by the button id it
            // receives.
            UpdateDialogListener updatedialoglistener = new UpdateDialogListener(
                    this);
            new AlertDialogBuilder(adapter.context)
                    .setNegativeButton(R.string.cancel_confirm, updatedialoglistener)
                    .setTitle(R.string.myapp_update_all)
                    .setPositiveButton(R.string.confirm_ok, updatedialoglistener)
                    .setMessage(R.string.myapp_update_all_confirm)
                    .create().show();
        }
    }
}
