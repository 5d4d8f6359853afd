/*
 * Downloads a bitmap from the first given URL in the background. Back on the UI thread, it sets
 * the bitmap on the ImageView held by the callback.
 */
package com.baidu.gamecenter.gamedetail;

import android.graphics.Bitmap;

import com.baidu.gamecenter.util.AsyncTaskBase;
import com.baidu.gamecenter.util.NetworkUtils;

class PortraitLoadTask extends AsyncTaskBase {
	final PortraitCallback callback;

	PortraitLoadTask(PortraitCallback callback) {
		this.callback = callback;
	}

	protected Bitmap loadBitmap(String... params) {
		return NetworkUtils.downloadBitmap(params[0]);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadBitmap((String[]) params);
	}

	protected void onBitmapLoaded(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		// A failed download yields null and leaves the current image in place.
		if (bitmap != null)
			callback.imageView.setImageBitmap(bitmap);
	}

	@Override
	protected void onPostExecute(Object result) {
		onBitmapLoaded((Bitmap) result);
	}
}
