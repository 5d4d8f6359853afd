/*
 * Loads a folder's cover thumbnail off the UI thread and shows it in a list row. The bitmap comes
 * from the first image of the folder's playlist: the cover is reused while still valid, or decoded
 * and stored back otherwise. On the UI thread the bitmap is added to the adapter's thumbnail cache
 * and set on the view.
 */
package com.baidu.gamecenter.share.files.sender;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.gamecenter.audio.playlist.MediaItem;
import com.baidu.gamecenter.audio.playlist.Playlist;
import com.baidu.gamecenter.util.AsyncTaskBase;

class ThumbnailLoadTask extends AsyncTaskBase {
    final ImageFolderAdapter adapter;

    final String path;
    final MediaItem item;
    final ImageView imageView;

    ThumbnailLoadTask(ImageFolderAdapter adapter, 
            String path, MediaItem item, ImageView imageView) {
        super();
        
        this.adapter = adapter;
        this.path = path;
        this.item = item;
        this.imageView = imageView;
    }

    protected Bitmap loadBitmap(Void... args) {
        MediaItem mediaItem = (MediaItem) ((Playlist)adapter.folders.get(path))
                .getItems().get(0);
        Bitmap result = mediaItem.getCover().getBitmap();

        // A cover that the thumbnail cache recycled on eviction counts as missing, so it is
        // decoded again.
        if (result == null || result.isRecycled()) {
            result =  adapter.decodeThumbnail(mediaItem);
            mediaItem.getCover().setBitmap(result);
        }

        return result;
    }
    
    @Override
    protected Object doInBackground(Object[] arg0) {
        return loadBitmap((Void[])arg0);
    }

    protected void onBitmapLoaded(Bitmap bitmap) {
        if (adapter.thumbnailCache != null && bitmap != null) {
            adapter.thumbnailCache.put(item.getSource(), bitmap);
        }
        
        // The view's tag must still equal this folder's path; a row that was reused for another
        // folder in the meantime keeps its newer image.
        if (bitmap != null && TextUtils.equals(path, (String)imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        onBitmapLoaded((Bitmap)bitmap);
    }
}
