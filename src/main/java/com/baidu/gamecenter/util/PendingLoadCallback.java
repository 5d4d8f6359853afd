/*
 * Posted by ImageLoadManager.enqueue when a new request replaces a pending one for the same view;
 * it reports onLoadingCancelled to the replaced listener with a null view.
 */
package com.baidu.gamecenter.util;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PendingLoadCallback implements Runnable {

    final ImageLoadingListener listener;
    final String uri;

    PendingLoadCallback(final ImageLoadingListener listener, final String uri) {
        this.listener = listener;
        this.uri = uri;
    }

    @Override
    public void run() {
        listener.onLoadingCancelled(uri, null);
    }
}
