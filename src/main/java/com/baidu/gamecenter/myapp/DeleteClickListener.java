/*
 * Dialog click handler that turns an item into a normal update. It first clears the patch size and
 * patch path, then removes the item and its files through the manager, switches the item from
 * silent to normal update and records a statistics event.
 */
package com.baidu.gamecenter.myapp;

import android.content.DialogInterface;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class DeleteClickListener implements DialogInterface.OnClickListener {
    final AppManager manager;

    final AppItem app;

    DeleteClickListener(AppManager manager, AppItem app) {
        this.manager = manager;
        this.app = app;
    }

    public void onClick(DialogInterface dialog, int which) {
        // 取消下载，变成普通升级
        app.setPatchSize(0);
        app.setPatchDownloadPath("");
        manager.removeItemAndFiles(app);
        DownloadUtil.changeSilentToNormalUpdate(manager.mContext, app, null);
        // 取消下载统计
        StatisticProcessor.addEvent(manager.mContext, "013752");
    }
}
