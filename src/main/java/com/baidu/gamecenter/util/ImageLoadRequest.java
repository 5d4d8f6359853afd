package com.baidu.gamecenter.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.b.a.d;
import com.nostra13.universalimageloader.b.d_2;

import java.lang.ref.WeakReference;

class ImageLoadRequest {

    String uri;
    /**
     * Held weakly so queued requests do not keep views alive. viewRef is null when noView is true,
     * so check noView first.
     */
    WeakReference viewRef;
    d listener;
    d_2 options;
    boolean noView;

    ImageLoadRequest(final String uri, final ImageView imageView, d listener) {
        this.uri = uri;
        if (imageView != null) {
            viewRef = new WeakReference(imageView);
        }

        this.listener = listener;
    }
}
