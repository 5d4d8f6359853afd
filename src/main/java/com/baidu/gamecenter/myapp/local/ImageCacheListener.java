/*
 * Image-loader callback that first runs the default completion handling and then stores each
 * loaded bitmap in the shared BitmapCache under its image URI, so later binds can read it from the
 * cache.
 */
package com.baidu.gamecenter.myapp.local;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.gamecenter.myapp.helper.BitmapCache;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageCacheListener extends SimpleImageLoadingListener {
	final AppListAdapter host;

	ImageCacheListener(AppListAdapter host) {
		this.host = host;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		BitmapCache.getInstance(host.context).putCacheBitmap(imageUri, loadedImage);
	}
}
