/*
 * Stands in for the vendor media library's image.BitmapUtils (not to be had): decodeThumbnail
 * makes a width x height thumbnail of an image, from MediaStore's own thumbnail of the media id
 * when the system has one, else by decoding the file at path (sampled down, then centre-cropped
 * with Android's ThumbnailUtils). Returns null when neither gives a bitmap.
 */
package com.baidu.media.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    @SuppressWarnings("deprecation")
    public static Bitmap decodeThumbnail(Context context, int id, String path, int width, int height) {
        Bitmap source = null;
        if (id > 0 && context != null) {
            try {
                source = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id,
                        MediaStore.Images.Thumbnails.MINI_KIND, null);
            } catch (RuntimeException e) {
                source = null;
            }
        }
        if (source == null) {
            source = decodeSampled(path, width, height);
        }
        if (source == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(source, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /** Decodes path with the largest power-of-two sample size that keeps both sides >= the target. */
    static Bitmap decodeSampled(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
