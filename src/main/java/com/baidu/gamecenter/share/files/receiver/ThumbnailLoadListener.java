/*
 * After the image loader delivers a bitmap, this listener stores it in the shared bitmap cache.
 * The cache key is app_package_name@versionCode, taken from the image URI's query.
 * ThumbnailUrlTask puts those parameters only into APK thumbnail URLs; a missing parameter enters
 * the key as the text null.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.baidu.gamecenter.myapp.helper.BitmapCache;

class ThumbnailLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

	final ReceiveFileAdapter adapter;

	ThumbnailLoadListener(ReceiveFileAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);

		Uri url = Uri.parse(imageUri);
		String appPkgName = url.getQueryParameter("app_package_name");
		String versionCode = url.getQueryParameter("versionCode");

		BitmapCache.getInstance(adapter.context).putShareBitmap(
				appPkgName + "@" + versionCode, loadedImage);
	}
}
