/*
 * Stands in for the vendor media library's thumbnail.MediaThumbnails (not to be had): thumbnails
 * of images and videos over Android's own MediaStore and ThumbnailUtils.
 * - getExistingThumbnailPath: the file of the thumbnail MediaStore already holds for the media
 *   ("" when none).
 * - getThumbnailPath: that file, else a thumbnail made now and written to the app's cache.
 * - getMediaFilePath: a thumbnail file made earlier into the app's cache ("" when none).
 * - getThumbnailBitmap: MediaStore's thumbnail bitmap for the media (null when none).
 * - getThumbnailBytes: a JPEG thumbnail decoded from the media file itself (null when it can't be
 *   read); it is also kept in the cache for getMediaFilePath.
 */
package com.baidu.media.thumbnail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.media.image.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("deprecation")
public final class MediaThumbnails {

    /** MediaStore's MINI_KIND size. */
    private static final int MINI_WIDTH = 512;
    private static final int MINI_HEIGHT = 384;

    private MediaThumbnails() {
    }

    private static boolean isVideo(MediaInfo info) {
        return "video".equals(info.mediaType);
    }

    public static String getExistingThumbnailPath(Context context, Uri thumbnailUri, MediaInfo info) {
        String idColumn = isVideo(info) ? MediaStore.Video.Thumbnails.VIDEO_ID : MediaStore.Images.Thumbnails.IMAGE_ID;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(thumbnailUri,
                    new String[] { MediaStore.MediaColumns.DATA }, idColumn + "=?",
                    new String[] { String.valueOf(info.id) }, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                return path == null ? "" : path;
            }
        } catch (RuntimeException e) {
            // No such table or no permission: treated as no thumbnail.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    public static String getThumbnailPath(Context context, Uri thumbnailUri, MediaInfo info) {
        String path = getExistingThumbnailPath(context, thumbnailUri, info);
        if (!TextUtils.isEmpty(path) && new File(path).length() > 0) {
            return path;
        }
        Bitmap bitmap = getThumbnailBitmap(context, thumbnailUri, info);
        if (bitmap == null) {
            bitmap = isVideo(info) ? ThumbnailUtils.createVideoThumbnail(info.path, MediaStore.Video.Thumbnails.MINI_KIND)
                    : BitmapUtils.decodeThumbnail(context, -1, info.path, MINI_WIDTH, MINI_HEIGHT);
        }
        if (bitmap == null) {
            return "";
        }
        byte[] data = toJpeg(bitmap);
        File file = cacheFile(context, info);
        return write(file, data) ? file.getAbsolutePath() : "";
    }

    public static String getMediaFilePath(Context context, MediaInfo info) {
        File file = cacheFile(context, info);
        return file.length() > 0 ? file.getAbsolutePath() : "";
    }

    public static Bitmap getThumbnailBitmap(Context context, Uri thumbnailUri, MediaInfo info) {
        ContentResolver resolver = context.getContentResolver();
        try {
            if (isVideo(info)) {
                return MediaStore.Video.Thumbnails.getThumbnail(resolver, info.id, MediaStore.Video.Thumbnails.MINI_KIND, null);
            }
            return MediaStore.Images.Thumbnails.getThumbnail(resolver, info.id, MediaStore.Images.Thumbnails.MINI_KIND, null);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static byte[] getThumbnailBytes(Context context, MediaInfo info) {
        Bitmap bitmap = isVideo(info) ? ThumbnailUtils.createVideoThumbnail(info.path, MediaStore.Video.Thumbnails.MINI_KIND)
                : BitmapUtils.decodeThumbnail(context, -1, info.path, MINI_WIDTH, MINI_HEIGHT);
        if (bitmap == null) {
            return null;
        }
        byte[] data = toJpeg(bitmap);
        write(cacheFile(context, info), data);
        return data;
    }

    private static File cacheFile(Context context, MediaInfo info) {
        File dir = new File(context.getCacheDir(), "media_thumbnails");
        return new File(dir, (isVideo(info) ? "video_" : "image_") + info.id + ".jpg");
    }

    private static byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    private static boolean write(File file, byte[] data) {
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }
}
