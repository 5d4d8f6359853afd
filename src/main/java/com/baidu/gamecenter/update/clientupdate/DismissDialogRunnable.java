/*
 * Restores the dialog's internal showing flag and then dismisses any open dialog, so that the
 * dismiss takes effect even after the flag was cleared during a download; DownloadTaskListener
 * posts it to the activity's handler once a download finishes.
 */
package com.baidu.gamecenter.update.clientupdate;

class DismissDialogRunnable implements Runnable {
    final DownloadTaskListener downloadListener;

    DismissDialogRunnable(DownloadTaskListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void run() {
        downloadListener.activity.setDialogShowingFlag(true);
        if (downloadListener.activity.dialog != null) {
            downloadListener.activity.dialog.dismiss();
        }
    }
}
