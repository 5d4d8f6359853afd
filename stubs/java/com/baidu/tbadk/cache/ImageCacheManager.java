/*
 * Stand-in for the forum SDK's com.baidu.tbadk.cache.ImageCacheManager: images by key, from memory
 * (within MemoryCacheManager's limits) or else decoded from the SDK's image folder, where each
 * image is a file named by the key's hash.
 */
package com.baidu.tbadk.cache;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.adp.widget.ImageView.ImageData;
import com.baidu.tiebasdk.util.ImageCacheHelper;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageCacheManager {

	private static ImageCacheManager instance;

	private final LinkedHashMap<String, ImageData> memory = new LinkedHashMap<String, ImageData>(16, 0.75f, true);
	private File folder;

	public static synchronized ImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}

	public synchronized void init(Application app, ImageCacheHelper helper) {
		folder = helper.getImageFolder(app);
	}

	/** The image stored under key, or null. */
	public synchronized ImageData getImage(String key) {
		if (key == null) {
			return null;
		}
		ImageData data = memory.get(key);
		if (data != null || folder == null) {
			return data;
		}
		File file = new File(folder, Integer.toHexString(key.hashCode()));
		if (!file.isFile()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			return null;
		}
		data = new ImageData(bitmap);
		memory.put(key, data);
		trim();
		return data;
	}

	private void trim() {
		MemoryCacheManager limits = MemoryCacheManager.getInstance();
		long bytes = 0;
		for (ImageData d : memory.values()) {
			bytes += d.getBitmap().getByteCount();
		}
		Iterator<Map.Entry<String, ImageData>> it = memory.entrySet().iterator();
		while (it.hasNext() && (memory.size() > limits.getMaxCount() || bytes > limits.getMaxBytes())) {
			bytes -= it.next().getValue().getBitmap().getByteCount();
			it.remove();
		}
	}
}
