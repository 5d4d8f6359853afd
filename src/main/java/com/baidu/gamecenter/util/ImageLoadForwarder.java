/*
 * One forwarder is made per request when ImageLoadManager.processQueue hands it to the loader.
 * After relaying a terminal callback it calls onRequestFinished, which removes the request from
 * the running list and posts a queue drain, so each finished load lets a pending one start.
 */
package com.baidu.gamecenter.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Relays imageLoader callbacks to the request's listener. The cancelled, complete and failed callbacks also free the
 * request's running slot. onLoadingStarted only forwards.
 */
class ImageLoadForwarder implements ImageLoadingListener {

    private ImageLoadRequest request;
    private final ImageLoadManager owner;

    ImageLoadForwarder(ImageLoadManager owner, ImageLoadRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onLoadingCancelled(final String imageUri, final View view) {
        // The listener is optional because several displayImage overloads pass null.
        if (request != null && request.listener != null) {
            request.listener.onLoadingCancelled(imageUri, view);
        }

        // Runs even without a listener, so the slot is freed whether or not anyone is told.
        owner.onRequestFinished(request);
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
        if (request != null && request.listener != null) {
            request.listener.onLoadingComplete(imageUri, view, loadedImage);
        }

        owner.onRequestFinished(request);
    }

    @Override
    public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
        if (request != null && request.listener != null) {
            request.listener.onLoadingFailed(imageUri, view, failReason);
        }

        owner.onRequestFinished(request);
    }

    @Override
    public void onLoadingStarted(final String imageUri, final View view) {
        // No onRequestFinished here, since a started load still occupies its slot.
        if (request != null && request.listener != null) {
            request.listener.onLoadingStarted(imageUri, view);
        }
    }
}
