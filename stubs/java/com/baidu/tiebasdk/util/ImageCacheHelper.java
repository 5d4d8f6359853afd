/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.util.ImageCacheHelper: where the SDK's image
 * cache keeps its files.
 */
package com.baidu.tiebasdk.util;

import android.content.Context;

import java.io.File;

public class ImageCacheHelper {

	public ImageCacheHelper() {
	}

	/** The SDK's image folder in the app's cache, made when missing. */
	public File getImageFolder(Context context) {
		File dir = new File(context.getCacheDir(), "tieba_images");
		dir.mkdirs();
		return dir;
	}
}
