package com.baidu.gamecenter.util;

import com.nostra13.universalimageloader.b.a.d;

class PendingLoadCallbackRetry implements Runnable {

    final d listener;
    final String uri;

    PendingLoadCallbackRetry(final d listener, final String uri) {
        this.listener = listener;
        this.uri = uri;
    }

    /**
     * The same null-view notice, posted when cancelDisplay() drops a pending request.
     */
    @Override
    public void run() {
        listener.a(uri, null);
    }
}
