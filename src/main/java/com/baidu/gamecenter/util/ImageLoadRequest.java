/*
 * Holds one queued image load: its URI, optional listener and options, and the target ImageView
 * through a WeakReference so a queued request does not keep the view alive. viewRef stays null
 * when no view is given, so noView must be checked before viewRef is used.
 */
package com.baidu.gamecenter.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;

class ImageLoadRequest {

    String uri;
    WeakReference viewRef;
    ImageLoadingListener listener;
    DisplayImageOptions options;
    boolean noView;

    ImageLoadRequest(final String uri, final ImageView imageView, ImageLoadingListener listener) {
        this.uri = uri;
        if (imageView != null) {
            viewRef = new WeakReference(imageView);
        }

        this.listener = listener;
    }
}
