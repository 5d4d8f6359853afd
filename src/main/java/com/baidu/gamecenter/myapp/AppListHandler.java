package com.baidu.gamecenter.myapp;

import android.os.Handler;
import android.os.Message;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.statistic.StatisticProcessor;

import java.util.Collection;

class AppListHandler extends Handler {
    final DownloadManagerAdapter adapter;

    AppListHandler(DownloadManagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                adapter.notifyDataSetChanged();
                break;
            case 7:
                // A what 7 message with a null obj does nothing.
                if (msg.obj != null) {
                    AppItem item = (AppItem) msg.obj;
                    // A paused item is queued again only when the network check passes; otherwise
                    // it stays paused, though the statistic is still recorded.
                    if (item.pausedDownload) {
                        StatisticProcessor.saveEventValues(adapter.context.getApplicationContext(), "012714", "app_download", item.getKey());
                        if (DownloadUtil.checkNetworkAndWarn(adapter.context)) {
                            adapter.appManager.queueDownload(item);
                        }
                    } else {
                        StatisticProcessor.saveEventValues(adapter.context.getApplicationContext(), "012713", "app_download", item.getKey());
                        adapter.appManager.pauseDownload(item, true);
                        // Update items also call showUpdateFinishNotice after being paused.
                        if (item.isUpdate()) {
                            adapter.appManager.showUpdateFinishNotice(true);
                        }
                    }
                }
                break;
            case 9:
                // A null obj means bulk mode: each waiting item goes to retryDownload with the
                // flag, then all downloaded apps are deleted with the same flag. An arg1 of 1
                // gives true and any other value gives false.
                if (msg.obj == null) {
                    StatisticProcessor.addEventValue(adapter.context.getApplicationContext(), "012726", String.valueOf(msg.arg1 == 1));
                    for (AppItem item : (Collection<AppItem>) adapter.appManager.getWaitingItems().values()) {
                        adapter.appManager.retryDownload(adapter.context, item, msg.arg1 == 1);
                    }
                    adapter.appManager.deleteAllDownloadedApps(msg.arg1 == 1);
                } else if (msg.obj instanceof AppItem) {
                    adapter.appManager.deleteItem((AppItem) msg.obj, msg.arg1 == 1);
                }

                adapter.notifyDataSetChanged();
                // The menu here is the wait dialog that CheckboxDialogClickListener stores in
                // actionMenu before posting this message.
                if (adapter.actionMenu != null && adapter.actionMenu.isShowing()) {
                    adapter.actionMenu.dismiss();
                }
                break;
            default:
        }
    }
}
