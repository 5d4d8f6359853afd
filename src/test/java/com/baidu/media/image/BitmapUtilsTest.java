/*
 * Checks that BitmapUtils.decodeThumbnail turns an 800 by 600 PNG file into a 200 by 200 bitmap
 * that keeps the image's colour, and returns null for a path with no file. Native graphics mode
 * makes Robolectric keep real pixel data, so getPixel reads back what was drawn.
 */
package com.baidu.media.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {

    @Test
    public void makesAThumbnailOfTheRequestedSizeFromAnImageFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // With one solid colour, any scaling or cropping leaves the centre pixel of the thumbnail
        // at the same value, which the pixel check relies on.
        photo.eraseColor(Color.rgb(200, 40, 40));
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // No MediaStore entry for id -1, so the file itself is decoded.
        Bitmap thumb = BitmapUtils.decodeThumbnail(context, -1, file.getAbsolutePath(), 200, 200);

        assertNotNull(thumb);
        assertEquals(200, thumb.getWidth());
        assertEquals(200, thumb.getHeight());
        assertEquals(Color.rgb(200, 40, 40), thumb.getPixel(100, 100));
        // The missing file is never created, so decoding its path must give null rather than a
        // bitmap.
        assertNull(BitmapUtils.decodeThumbnail(context, -1, new File(context.getCacheDir(), "missing.png").getAbsolutePath(), 200, 200));
    }
}
