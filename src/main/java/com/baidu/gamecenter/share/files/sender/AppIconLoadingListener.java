/*
 * When the image loader finishes an app icon, keeps the parent listener's handling and also stores
 * the bitmap in the shared BitmapCache under its image URI, using the fragment's host activity.
 */
package com.baidu.gamecenter.share.files.sender;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.gamecenter.myapp.helper.BitmapCache;

class AppIconLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final FragmentShareFilesAppSelect fragment;

    AppIconLoadingListener(FragmentShareFilesAppSelect fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        BitmapCache.getInstance(fragment.hostActivity).putCacheBitmap(imageUri, loadedImage);
    }
}
