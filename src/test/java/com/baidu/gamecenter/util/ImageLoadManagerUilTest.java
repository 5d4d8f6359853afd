package com.baidu.gamecenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** ImageLoadManager drives universal-image-loader 1.9.5 through its real API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadManagerUilTest {

    @After
    public void shutdown() {
        ImageLoadManager.shutdown();
    }

    @Test
    public void aQueuedDisplayLoadsTheImageIntoTheViewAndTellsTheListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.BLUE);
        File file = new File(context.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // One-element arrays let the anonymous listener hand its values back, since it can only
        // capture effectively final locals.
        final Bitmap[] loaded = new Bitmap[1];
        final View[] loadedInto = new View[1];
        ImageView view = new ImageView(context);

        ImageLoadManager manager = new ImageLoadManager(context);
        manager.displayImage("file://" + file.getAbsolutePath(), view, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                loaded[0] = bitmap;
                loadedInto[0] = v;
            }
        });
        // Waits up to 500 rounds of 10 ms. Each round runs the main-looper tasks, where the loader
        // delivers completion, while the loading itself happens on the loader's threads.
        for (int i = 0; i < 500 && loaded[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(loaded[0]);
        assertSame(view, loadedInto[0]);
        // (24, 24) is the centre of the 48x48 bitmap.
        assertEquals(Color.BLUE, loaded[0].getPixel(24, 24));
    }
}
