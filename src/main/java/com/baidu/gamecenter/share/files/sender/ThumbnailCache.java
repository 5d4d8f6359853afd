/*
 * An LRU cache of folder thumbnails that recycles each bitmap as it leaves the cache, whether it
 * is evicted, removed or replaced under the same key, so a removed bitmap can no longer be drawn.
 */
package com.baidu.gamecenter.share.files.sender;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class ThumbnailCache extends LruCache<String, Bitmap> {
    final ImageFolderAdapter adapter;

    ThumbnailCache(ImageFolderAdapter adapter, int maxSize) {
        // sizeOf is not overridden, so maxSize counts entries, not bytes.
        super(maxSize);

        this.adapter = adapter;
    }

    protected void recycleEvicted(boolean evicted, String key, 
            Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        
        if (!oldValue.isRecycled()) {
            oldValue.recycle();
        }
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
            Bitmap newValue) {
        recycleEvicted(evicted, key, oldValue, newValue);
    }
}
