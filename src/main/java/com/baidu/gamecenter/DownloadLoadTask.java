/*
 * Reloads the download lists off the main thread. Then, on the main thread, it refreshes the
 * adapter items and returns the loading footer to IDLE.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.util.AsyncTaskBase;

class DownloadLoadTask extends AsyncTaskBase<Void, Boolean, Void> {

    final DownloadManagerActivity activity;

    DownloadLoadTask(DownloadManagerActivity managerActivity) {
        super();
        activity = managerActivity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // rebuildDownloadLists runs here on the background thread, not the main thread.
        activity.rebuildDownloadLists();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // UI updates are skipped once the activity is finishing, since its views are being torn
        // down.
        if(activity.isFinishing()) {
            return;
        }
        activity.refreshAdapterItems();
        activity.loadMoreListView.getLoadingView().setState(LoadState.IDLE);
    }

}
