package com.baidu.gamecenter.update.clientupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Watches the connection while the client apk downloads: each change (re)schedules the retry
 * task a few seconds later, which cancels the download if the network is still gone then.
 */
class NetworkReceiver extends BroadcastReceiver {

    /** How long a lost connection may take to come back before the download is dropped. */
    private static final long RETRY_DELAY_MS = 5000L;

    final ClientUpdateManager manager;

    NetworkReceiver(ClientUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        manager.handler.removeCallbacks(manager.retryTask);
        manager.handler.postDelayed(manager.retryTask, RETRY_DELAY_MS);
    }
}
