/*
 * Caches a cover bitmap for a MediaItem, keeping it both directly and through a SoftReference.
 */
package com.baidu.gamecenter.audio.playlist;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

public class Thumbnail {
    private MediaItem item;
    private SoftReference bitmapRef;
    private Bitmap bitmap;

    /**
     * Prefers the soft reference, falls back to the field, and returns null once setBitmap(null)
     * has cleared both.
     */
    public Bitmap getBitmap() {
        Bitmap ref;
        if (bitmapRef != null && (ref = (Bitmap) this.bitmapRef.get()) != null) {
            return ref;
        } else {
            return this.bitmap;
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            this.bitmapRef = new SoftReference(this.bitmap);
        } else {
            this.bitmapRef = null;
        }
    }

    public void setItem(MediaItem item) {
        this.item = item;
    }
}
