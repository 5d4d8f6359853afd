/*
 * Runnable that the adapter posts on item clicks; it closes the adapter's popup dialog only if
 * that dialog exists and is showing.
 */
package com.baidu.gamecenter.myapp;

class DismissDialogTask implements Runnable {
    final UpdatableAppsAdapter adapter;

    DismissDialogTask(UpdatableAppsAdapter updatableadapter) {
        adapter = updatableadapter;
    }

    @Override
    public void run() {
        if (adapter.dialog != null && adapter.dialog.isShowing())
            adapter.dialog.dismiss();
    }
}
