/*
 * Runnable that dismisses the owning DownloadManagerAdapter's popup menu when one exists and is
 * showing, and otherwise does nothing.
 */
package com.baidu.gamecenter.myapp;

class DismissRunnable implements Runnable {

    final DownloadManagerAdapter owner;

    DismissRunnable(DownloadManagerAdapter downloadManagerAdapter) {
        owner = downloadManagerAdapter;
    }

    @Override
    public void run() {
        if (owner.popupMenu != null && owner.popupMenu.isShowing()) {
            owner.popupMenu.dismiss();
        }
    }

}
