/*
 * Holds decoded thumbnails for ImageCategoryAdapter keyed by source path, and recycles each bitmap
 * as LruCache drops it by eviction, removal, evictAll or replacement.
 */
package com.baidu.gamecenter.share.files.sender;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class ImageCache extends LruCache {
    final ImageCategoryAdapter owner;

    ImageCache(ImageCategoryAdapter adapter, int maxSize) {
        super(maxSize);
        this.owner = adapter;
    }

    protected void recycleEntry(boolean entryRemoved, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(entryRemoved, key, oldValue, newValue);
        if(!oldValue.isRecycled()) {
            oldValue.recycle();
        }

    }

    /**
     * LruCache calls this with plain Objects; the casts rely on only String keys and Bitmap values
     * being stored.
     */
    @Override
    protected void entryRemoved(boolean entryRemoved, Object key, Object oldValue, Object newValue) {
        this.recycleEntry(entryRemoved, (String)key, (Bitmap)oldValue, (Bitmap)newValue);
    }
}
