/*
 * Stands in for the vendor library's common.image.ImageThumbnails (not to be had): getThumbnail
 * gives a width x height thumbnail of the image with MediaStore id id stored at path, the same
 * way as the media library's BitmapUtils.decodeThumbnail (system thumbnail first, else the file).
 */
package com.baidu.common.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.media.image.BitmapUtils;

public final class ImageThumbnails {

    private ImageThumbnails() {
    }

    public static Bitmap getThumbnail(Context context, int id, String path, int width, int height) {
        return BitmapUtils.decodeThumbnail(context, id, path, width, height);
    }
}
