/*
 * LRU cache of thumbnail bitmaps that recycles each bitmap it drops, whether it is evicted,
 * removed, or replaced by a put under the same key.
 */
package com.baidu.gamecenter.share.files.history;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class HistoryBitmapCache extends LruCache {
    final FileHistoryAdapter adapter;

    HistoryBitmapCache(FileHistoryAdapter adapter, int maxSize) {
        super(maxSize);
        this.adapter = adapter;
    }

    protected void recycleEvictedBitmap(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);

        // A bitmap that is already recycled is left as it is.
        if (!oldValue.isRecycled()) {
            oldValue.recycle();
        }
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        recycleEvictedBitmap(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
    }
}
