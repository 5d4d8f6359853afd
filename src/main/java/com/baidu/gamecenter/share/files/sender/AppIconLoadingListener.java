package com.baidu.gamecenter.share.files.sender;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.gamecenter.myapp.helper.BitmapCache;

class AppIconLoadingListener extends com.nostra13.universalimageloader.b.a.k {
    final FragmentShareFilesAppSelect fragment;

    AppIconLoadingListener(FragmentShareFilesAppSelect fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public void a(String imageUri, View view,
            Bitmap loadedImage) {
        // After the base handling, the loaded image is stored in BitmapCache under its URI so
        // later lookups can reuse it.
        super.a(imageUri, view, loadedImage);
        BitmapCache.getInstance(fragment.hostActivity).putBitmap(imageUri, loadedImage);
    }
}
