/*
 * Video counterpart of ImageThumbnailTask: off the UI thread it finds the file's media-store video
 * id and asks MediaStore for a MINI_KIND thumbnail. It then caches the bitmap and draws it if the
 * ImageView's tag still matches the path.
 */
package com.baidu.gamecenter.share.files.history;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.baidu.gamecenter.util.AsyncTaskBase;

class VideoThumbnailTask extends AsyncTaskBase<Void, Void, Bitmap>
{
	final FileHistoryAdapter owner;

	final String path;

	final ImageView imageView;

	VideoThumbnailTask(FileHistoryAdapter owner, String path, ImageView imageView)
	{
		this.owner = owner;
		this.path = path;
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap result = null;
		// Skip the work if the view has been recycled for another file
		if (path.equals(imageView.getTag())) {
			int id = owner.queryAudioIdByPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
			// An id of -1 is treated as no matching media-store row, leaving the result null so
			// nothing is cached or drawn.
			if (-1 != id)
			{
				result = MediaStore.Video.Thumbnails.getThumbnail(owner.activity.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null && owner.thumbnailCache != null)
		{
			owner.thumbnailCache.put(path, result);
		}
		if (result != null && path.equals(imageView.getTag())) {
			imageView.setImageBitmap(result);
		}
	}
}
