/*
 * Posted by ImageLoadManager.cancelForView for the pending request it removes; it makes the same
 * onLoadingCancelled call, with a null view, as PendingLoadCallback.
 */
package com.baidu.gamecenter.util;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PendingLoadCallbackRetry implements Runnable {

    final ImageLoadingListener listener;
    final String uri;

    PendingLoadCallbackRetry(final ImageLoadingListener listener, final String uri) {
        this.listener = listener;
        this.uri = uri;
    }

    @Override
    public void run() {
        listener.onLoadingCancelled(uri, null);
    }
}
