package com.baidu.gamecenter.util;

import com.nostra13.universalimageloader.b.a.d;

class PendingLoadCallback implements Runnable {

    final d listener;
    final String uri;

    PendingLoadCallback(final d listener, final String uri) {
        this.listener = listener;
        this.uri = uri;
    }

    /**
     * Tells the listener of a superseded pending request that it was dropped, passing a null view.
     */
    @Override
    public void run() {
        listener.a(uri, null);
    }
}
