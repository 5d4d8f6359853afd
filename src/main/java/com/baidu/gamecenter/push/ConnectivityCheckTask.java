package com.baidu.gamecenter.push;

import com.baidu.gamecenter.util.NetworkUtils;

/**
 * Runs a while after the network came back: binds the push channel if it is still unbound.
 */
class ConnectivityCheckTask implements Runnable {
    final PushConnectivityReceiver receiver;

    ConnectivityCheckTask(PushConnectivityReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (receiver.context != null && NetworkUtils.isNetworkConnected(receiver.context)) {
            PushBindManager.getInstance(receiver.context).updateBindState();
        }
    }
}
