/*
 * Stand-in for the forum SDK framework's com.baidu.adp.widget.ImageView.ImageData: a decoded image.
 */
package com.baidu.adp.widget.ImageView;

import android.graphics.Bitmap;

public class ImageData {

	private final Bitmap bitmap;

	public ImageData(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
