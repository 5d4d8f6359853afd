/*
 * Decodes one grid thumbnail for ImageCategoryAdapter in the background, stores it in the
 * adapter's thumbnailCache, and shows it on the ImageView only if the view's tag still equals the
 * item's source, so a view reused for another item is not overwritten.
 */
package com.baidu.gamecenter.share.files.sender;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.gamecenter.audio.playlist.MediaItem;
import com.baidu.gamecenter.util.AsyncTaskBase;

class ImageThumbnailLoadTask extends AsyncTaskBase {
    final ImageCategoryAdapter adapter;
    final MediaItem item;
    final ImageView view;

    ImageThumbnailLoadTask(ImageCategoryAdapter adapter, MediaItem item, ImageView view) {
        this.adapter = adapter;
        this.item = item;
        this.view = view;
    }

    protected Bitmap decodeInBackground(Void ... params) {
        // Returns null without decoding when the view was rebound to another item before the task
        // ran.
        return !TextUtils.equals(this.item.getSource(), (String)this.view.getTag())?null:this.adapter.decodeThumbnail(this.item);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.decodeInBackground((Void[])params);
    }

    protected void showThumbnail(Bitmap bitmap) {
        // A decoded bitmap is cached even when the view has moved on, so the next bind of that
        // item finds it.
        if(this.adapter.thumbnailCache != null && bitmap != null) {
            this.adapter.thumbnailCache.put(this.item.getSource(), bitmap);
        }

        if(bitmap != null && TextUtils.equals(this.item.getSource(), (String)this.view.getTag())) {
            this.view.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showThumbnail((Bitmap)result);
    }
}
