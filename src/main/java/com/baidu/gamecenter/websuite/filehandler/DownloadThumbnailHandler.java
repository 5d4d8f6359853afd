/*
 * Produces small PNG images for a web request: an installed app's icon, an image thumbnail or a
 * video thumbnail, chosen by the numeric file_type parameter. Each branch turns its source into a
 * Bitmap and passes it to bitmapResponse, which compresses it in memory and wraps the bytes in a
 * 200 response. The server given to the constructor supplies the Android Context for the package
 * and MediaStore lookups. A branch that finds nothing returns null rather than an error response.
 */
package com.baidu.gamecenter.websuite.filehandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.websuite.server.Response;
import com.baidu.gamecenter.websuite.server.Status;
import com.baidu.gamecenter.websuite.server.WebServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public class DownloadThumbnailHandler {

	private static final String TAG = DownloadThumbnailHandler.class.getSimpleName();

	private WebServer server;

	public DownloadThumbnailHandler(WebServer server) {
		this.server = server;
	}

	/**
	 * Returns null for a null bitmap or when compression throws. Otherwise the whole PNG is
	 * buffered first, so Content-Length can be set exactly.
	 */
	private Response bitmapResponse(Bitmap bitmap) {
		Response response = null;
		ByteArrayOutputStream bos = null;
		try {
			if (bitmap != null) {
				bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 70, bos);
				bos.flush();
				byte[] buffer = bos.toByteArray();
				bos.close();
				response = new Response(Status.OK, "image/png", new ByteArrayInputStream(buffer));
				response.addHeader("Content-Length", String.valueOf(buffer.length));
				response.addHeader("Accept-Ranges", "bytes");
			}
		} catch (Exception e) {
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}
		return response;
	}

	/**
	 * Looks up the package named by app_package_name. An empty name, an unknown package or any
	 * other exception yields null.
	 */
	private Response appIconResponse(Map params) {
		Response response = null;
		final String packageName = (String) params.get("app_package_name");
		if (!TextUtils.isEmpty(packageName)) {
			try {
				PackageInfo packageInfo = server.getContext().getPackageManager().getPackageInfo(packageName, 0);
				if (packageInfo != null) {
					Drawable drawable = packageInfo.applicationInfo.loadIcon(server.getContext().getPackageManager());
					if (drawable != null) {
						Bitmap bitmap;
						if (drawable instanceof BitmapDrawable) {
							BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
							bitmap = bitmapDrawable.getBitmap();
						} else {
							// Drawables that are not bitmap-backed are drawn onto an ARGB_8888
							// canvas of their intrinsic size. Math.max keeps both sides at least
							// 1, because a drawable with no intrinsic size reports -1 and a bitmap
							// needs positive dimensions.
							bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
							Canvas canvas = new Canvas(bitmap);
							drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
							drawable.draw(canvas);
						}

						response = bitmapResponse(bitmap);

					}
				}
			} catch (Exception e) {
			}
		}
		return response;
	}

	/**
	 * Finds the MediaStore row whose DATA column equals image_path and asks for the micro
	 * thumbnail of that id. If the file is not indexed or has no thumbnail, it decodes the file
	 * itself at a reduced size.
	 */
	private Response imageThumbnailResponse(Map params) {
		Response response = null;
		final String imagePath = (String) params.get("image_path");
		if (TextUtils.isEmpty(imagePath)) {
			return response;
		}
		Context context = server.getContext();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Images.Media._ID
			}, MediaStore.Images.Media.DATA + "=?", new String[] {
				imagePath
			}, null);
			int id;
			if (cursor.moveToFirst()) {
				id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			} else {
				id = -1;
			}
			cursor.close();
			Bitmap thumbnail = null;
			if (id != -1) {
				thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
			}
			if (thumbnail == null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode only fills outWidth and outHeight. That lets a sample size
				// aimed at about 100 by 100 be chosen before the real, downsampled decode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, options);
				options.inSampleSize = NetworkUtils.calculateInSampleSize(options.outWidth, options.outHeight, 100, 100);
				options.inJustDecodeBounds = false;
				thumbnail = BitmapFactory.decodeFile(imagePath, options);
			}
			// A file that cannot be decoded leaves thumbnail null, which bitmapResponse turns into
			// a null response.
			response = bitmapResponse(thumbnail);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return response;
	}

	/**
	 * Uses the same MediaStore lookup as for images but has no decode fallback. A video that is
	 * not indexed or has no micro thumbnail yields null.
	 */
	private Response videoThumbnailResponse(Map params) {
		Response response = null;
		String videoPath = (String) params.get("video_path");
		if (TextUtils.isEmpty(videoPath)) {
			return response;
		}
		Context context = server.getContext();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Video.Media._ID
			}, MediaStore.Video.Media.DATA + "=?", new String[] {
				videoPath
			}, null);
			int id;
			if (cursor.moveToFirst()) {
				id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
			} else {
				id = -1;
			}
			cursor.close();
			if (id != -1) {
				Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
				if (thumbnail != null) {
					response = bitmapResponse(thumbnail);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return response;
	}

	public Response handle(Map headers, Map params) {
		Response response = null;
		final String fileType = (String) params.get("file_type");
		// isDigitsOnly keeps signs and letters away from parseInt. Values other than 1, 2 and 4,
		// such as 3, fall to default and return null.
		if (!TextUtils.isEmpty(fileType) && TextUtils.isDigitsOnly(fileType)) {
			switch (Integer.parseInt(fileType)) {
			case 1:
				response = appIconResponse(params);
				break;
			case 2:
				response = imageThumbnailResponse(params);
				break;
			case 4:
				response = videoThumbnailResponse(params);
				break;
			default:
				break;
			}
		}
		return response;
	}
}
