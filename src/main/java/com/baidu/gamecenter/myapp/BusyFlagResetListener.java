package com.baidu.gamecenter.myapp;

import android.content.DialogInterface;

/**
 * Clears the adapter's dialogShowing flag whenever the dialog closes, however it was closed.
 */
class BusyFlagResetListener implements DialogInterface.OnDismissListener {
    final DownloadManagerAdapter adapter;

    BusyFlagResetListener(DownloadManagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        adapter.dialogShowing = false;
    }
}
