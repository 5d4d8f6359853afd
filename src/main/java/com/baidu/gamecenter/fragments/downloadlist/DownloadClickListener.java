/*
 * Handles a click on an update row's action area for one AppItem. A click passes only if that row
 * was the last touched down and at least 300 ms have passed since the last accepted click from any
 * row. A priority-4 item is moved back to the waiting items and refreshed. Otherwise a finished
 * download is installed and any other state starts a download, with a dialog or install prompt
 * first when both signatures are present and differ. Every path that passes the checks logs a
 * statistic event.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.myapp.db.AppDatabase;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.util.AppUtils;

class DownloadClickListener implements View.OnClickListener {

    final AppDownloadAdapter adapter;
    final AppItem app;
    final String from;

    DownloadClickListener(AppDownloadAdapter adapter, AppItem app, String from) {
        this.adapter = adapter;
        this.app = app;
        this.from = from;
    }

    @Override
    public void onClick(View v) {
        // only the item touched last reacts, and at most once per 300 ms
        if (adapter.pressedPackage == null
                || !adapter.pressedPackage.equals(app.getPackageName())) {
            return;
        }
        // For example, if the last accepted click was at 1000 ms, a click at 1250 is dropped and
        // one at 1300 passes and becomes the new mark.
        if (System.currentTimeMillis()
                - AppDownloadAdapter.lastClickTime < 300L) {
            return;
        }
        AppDownloadAdapter.lastClickTime = System.currentTimeMillis();

        // Sets priority 2, adds the item to the waiting items, saves it to the database, removes
        // it from the ignored items, then sends a refresh broadcast and refreshes the manager.
        if (app.priority == 4) {
            app.priority = 2;
            app.appId = 5;
            AppManager.getInstance(adapter.context).getWaitingItems()
                    .put(app.getKey(), app);
            AppDatabase.getInstance(adapter.context).updateExistingApp(app);
            AppManager.getInstance(adapter.context).getIgnoredItems()
                    .remove(app.getKey());

            AppUtils.sendNormalRefresh(adapter.context);
            adapter.appManager.refreshAll();
            StatisticProcessor.addEventValue(adapter.context,
                    "011601",
                    app.getKey());
        } else {

            // When both signatures are present and differ, it shows the install dialog instead of
            // installing. If either signature is empty, it installs directly from filePath.
            if (app.getState() == DownloadState.DOWNLOAD_FINISH) {
                if (!TextUtils.isEmpty(app.getSignMd5(adapter.context))
                        && !TextUtils.isEmpty(app.serverSignMd5)
                        && !app.getSignMd5(adapter.context).equals(
                                app.serverSignMd5)) {
                    AppUtils.showInstallDialog(adapter.context, app);
                    StatisticProcessor
                            .addEvent(
                                    adapter.context,
                                    "013725");
                } else {
                    StatisticProcessor.addEventValue(adapter.context,
                            "011444",
                            app.getKey());
                    AppUtils.installDownloadedApp(adapter.context,
                            app.filePath, app);
                }
            } else {
                // The same signature test applies before a download. A mismatch opens a dialog
                // whose positive button starts the download through DownloadDialogListener.
                // Otherwise the download starts at once, and the logged event depends on whether a
                // patch is available.
                if (!TextUtils.isEmpty(app.getSignMd5(adapter.context))
                        && !TextUtils.isEmpty(app.serverSignMd5)
                        && !app.getSignMd5(adapter.context).equals(
                                app.serverSignMd5)) {
                    DialogInterface.OnClickListener downloadListener = new DownloadDialogListener(this);
                    AlertDialogBuilder builder = new AlertDialogBuilder(adapter.context);
                    builder.setNegativeButton(R.string.cancel, downloadListener)
                            .setTitle(R.string.update_resource_tip_title)
                            .setPositiveButton(R.string.download_game, downloadListener)
                            .setMessage(R.string.uninstall_first_arise)
                            .create().show();
                } else {
                    adapter.startDownload(app, from);

                    if (app.isPatchAvailable()) {
                        StatisticProcessor
                                .addEventValue(
                                        adapter.context,
                                        "011443",
                                        app.getKey());
                    } else {
                        StatisticProcessor.addEventValue(adapter.context,
                                "011442",
                                app.getKey());
                    }
                }
            }
        }
    }
}
