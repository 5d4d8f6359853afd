/*
 * Loads a thumbnail for an image row off the UI thread. The background step looks up the file's
 * media-store id through the adapter and builds the bitmap. onPostExecute then stores any result
 * in the adapter's cache and draws it only if the ImageView's tag still equals the path the task
 * was started for.
 */
package com.baidu.gamecenter.share.files.history;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.baidu.common.image.ImageThumbnails;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.util.AsyncTaskBase;

class ImageThumbnailTask extends AsyncTaskBase<Void, Void, Bitmap>
{
	final FileHistoryAdapter owner;

	final String path;

	final ImageView imageView;

	final ReceivedFile item;

	ImageThumbnailTask(FileHistoryAdapter owner, String path, ImageView imageView, ReceivedFile item)
	{
		this.owner = owner;
		this.path = path;
		this.imageView = imageView;
		this.item = item;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap result = null;
		// Skip the work if the view has been recycled for another file
		if (path.equals(imageView.getTag())) {
			int id = owner.queryAudioIdByPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
			result = ImageThumbnails.getThumbnail(owner.activity, id, item.getSavePath(), 72, 72);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null && owner.thumbnailCache != null)
		{
			// Caching happens even when the view was recycled, so the next bind of this path can
			// reuse the bitmap.
			owner.thumbnailCache.put(path, result);
		}
		if (result != null && path.equals(imageView.getTag())) {
			imageView.setImageBitmap(result);
		}
	}
}
