/*
 * Forwards download progress to the control button for the app on the detail screen. The item is
 * looked up in the store by the detail's install state. Progress is applied only when the item's
 * download id matches the event and the download is not paused; -1 marks an item with no download.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;

class DownloadProgressListener
    implements com.baidu.gamecenter.downloads.DownloadListener
{

    final AppContentActivity activity;

    DownloadProgressListener(AppContentActivity appcontentactivity)
    {
        super();
        activity = appcontentactivity;
    }

    public void onDownloadProgress(long l, int i)
    {
        if (activity.appDetail != null)
        {
            AppItem appitem = AppManager.getInstance(activity.hostActivity).getItemStore().getByKey(activity.appDetail.getInstallState());
            if (appitem != null && appitem.downloadId != -1L && appitem.downloadId == l && !appitem.pausedDownload)
            {
                appitem.progress = i;
                activity.controlButton.updateProgress(appitem);
            }
        }
    }
}
