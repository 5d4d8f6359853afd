/*
 * Background task that loads the mini thumbnail for one video, with the position field used as the
 * media id. The image view's tag is compared with that id both before decoding and before display.
 * If the row was recycled for another video in the meantime, the decode is skipped or the result
 * is not shown. Each decoded bitmap is stored in the fragment's thumbnailCache under the id.
 */
package com.baidu.gamecenter.share.files.sender;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.baidu.gamecenter.util.AsyncTaskBase;

import java.lang.ref.WeakReference;

class VideoThumbnailLoadTask extends AsyncTaskBase {
	final FragmentShareFilesVideoSelect fragment;
	final ImageView imageView;
	final int position;

	VideoThumbnailLoadTask(FragmentShareFilesVideoSelect fragment, int position,
			ImageView imageView) {
		this.fragment = fragment;
		this.position = position;
		this.imageView = imageView;
	}
	
	protected Bitmap decodeThumbnail(Void ... params) {
		// The view may have been recycled for another video meanwhile.
		if (this.position != (Integer)this.imageView.getTag())
			return null;
		Bitmap b = MediaStore.Video.Thumbnails.getThumbnail(this.fragment.activity.getContentResolver(), this.position, 
				MediaStore.Video.Thumbnails.MINI_KIND, null);
		if (b != null) {
			// The cache holds the bitmap weakly, so garbage collection can clear the entry once
			// nothing else references the bitmap.
			this.fragment.thumbnailCache.put(this.position, new WeakReference<Bitmap>(b));
		}
		return b;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return decodeThumbnail((Void[]) params);
	}
	
	protected void applyThumbnail(Bitmap data) {
		// The tag is checked again because the view may have been rebound while the decode was
		// running.
		if (data != null && this.position == (Integer)this.imageView.getTag()) {
			this.imageView.setImageBitmap(data);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		applyThumbnail((Bitmap) result);
	}
}
