package com.baidu.gamecenter.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.b.a.a_2;
import com.nostra13.universalimageloader.b.a.d;

/**
 * Relays imageLoader callbacks to the request's listener. The three a(...) callbacks also free the
 * request's running slot. b(...) only forwards.
 */
class ImageLoadForwarder implements d {

    private ImageLoadRequest request;
    private final ImageLoadManager owner;

    ImageLoadForwarder(ImageLoadManager owner, ImageLoadRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void a(final String imageUri, final View view) {
        if (request != null && request.listener != null) {
            request.listener.a(imageUri, view);
        }

        // Runs even when there is no listener, so the slot is always freed.
        owner.onRequestFinished(request);
    }

    @Override
    public void a(final String imageUri, final View view, final Bitmap loadedImage) {
        if (request != null && request.listener != null) {
            request.listener.a(imageUri, view, loadedImage);
        }

        owner.onRequestFinished(request);
    }

    @Override
    public void a(final String imageUri, final View view, final a_2 failReason) {
        if (request != null && request.listener != null) {
            request.listener.a(imageUri, view, failReason);
        }

        owner.onRequestFinished(request);
    }

    @Override
    public void b(final String imageUri, final View view) {
        if (request != null && request.listener != null) {
            request.listener.b(imageUri, view);
        }
    }
}
