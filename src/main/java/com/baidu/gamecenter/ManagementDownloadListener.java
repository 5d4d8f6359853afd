/*
 * On every download state change, whatever the id or record, starts a new ManagementCountTask so
 * the login icon reflects the current download state.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.downloads.DownloadStateChangeListener;
import com.baidu.gamecenter.downloads.DownloadRecord;

class ManagementDownloadListener implements DownloadStateChangeListener {

    final ManagementActivity activity;

    ManagementDownloadListener(ManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStateChanged(long downloadId, DownloadRecord record) {

        new ManagementCountTask(activity).execute(new Void[0]);
    }
}
