/*
 * Keeps decoded bitmaps in an in-memory map keyed by url and mirrors each one as a PNG file,
 * either in the app cache directory or in a "sharefile_icon" folder under the files directory. One
 * shared instance comes from getInstance, and release empties the map and drops that instance. The
 * put methods write to memory first and then to disk. loadFromDisk checks memory, then the cache
 * folder, then the share folder, and decodes a found file into memory. getDrawable reads memory
 * only, so a bitmap must be put or loaded before it can be drawn.
 */
package com.baidu.gamecenter.myapp.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

/**
 * Bitmap cache
 */
public final class BitmapCache {
    /**
     * Shared instance, created lazily under the class lock and cleared by release.
     */
    private static BitmapCache instance;

    private static final String TAG = BitmapCache.class.getSimpleName();

    /**
     * Application context taken from the caller's, so the long-lived instance holds no Activity;
     * all file paths are built from it.
     */
    private Context context;

    /**
     * Url-to-Bitmap map with no size limit; nothing here removes entries except clearMemory.
     */
    private LinkedHashMap memoryCache = new LinkedHashMap(); // <String,

    // Bitmap>

    private SoftReference softCache = new SoftReference(memoryCache);

    private BitmapCache(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored until release resets the
     * instance.
     */
    public synchronized static BitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCache(context);
        }
        return instance;
    }

    public synchronized static void release() {
        if (instance != null) {
            instance.clearMemory();
        }
        instance = null;
    }

    @SuppressWarnings("unchecked")
    private LinkedHashMap getMemoryMap() {
        if (softCache == null) {
            softCache = new SoftReference(memoryCache);
            return memoryCache;
        }
        return (LinkedHashMap) softCache.get();
    }

    private void clearMemory() {
        if (memoryCache != null) {
            memoryCache.clear();
        }
    }

    @SuppressWarnings({
        "rawtypes", "unchecked"
    })
    private void putMemory(String url, Bitmap bitmap) {
        // Null bitmaps are never stored, so a key present in the map always has a bitmap.
        if (bitmap == null || url == null) {
            return;
        }
        getMemoryMap().put(url, bitmap);
    }

    public Drawable getDrawable(Context context, String url) {
        // Memory-only lookup: an url not yet loaded gives null, and each hit wraps the bitmap in a
        // new BitmapDrawable using application resources.
        Drawable drawable = getMemoryMap().get(url) != null ? new BitmapDrawable(context
                .getApplicationContext().getResources(), (Bitmap) getMemoryMap().get(url)) : null;
        return drawable;
    }

    /**
     * The context argument is only null-checked, and directories come from the stored context.
     * Filename is joined to the directory as given, so separators in it point into subfolders that
     * are not created here. Throws FileNotFoundException when the output file cannot be opened.
     */
    public void saveBitmap(Context context, Bitmap bitmap, String filename, boolean shareBitmap)
            throws FileNotFoundException {
        if (context == null || bitmap == null || filename == null) {
            return;
        }
        String outDir = null;
        if (shareBitmap) {
            File outFile = new File(this.context.getFilesDir().getAbsolutePath(),
                    "sharefile_icon");
            // mkdir creates only this last folder; the files directory itself already exists.
            if (!outFile.exists()) {
                outFile.mkdir();
            }
            outDir = outFile.getAbsolutePath();
        } else {
            outDir = this.context.getCacheDir().getPath();
        }
        File file = new File(outDir, filename);
        // An existing file is never overwritten, so the first bitmap saved under a name stays on
        // disk.
        if (!file.exists()) {
            FileOutputStream stream = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 has no effect.
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                // 将图片写入流
                bitmap.compress(format, 100, stream);
                try {
                    stream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } finally {
                // Closes the stream even when compress throws.
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The memory entry stays even if the disk write fails, because IO errors are only printed.
     */
    public void putCacheBitmap(String url, Bitmap bitmap) {
        putMemory(url, bitmap);
        try {
            saveBitmap(context, bitmap, url, false);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the bitmap is already in memory or a file was decoded into memory. It
     * returns false when neither folder has the file, when decoding gives null, or when any
     * exception occurs.
     */
    public boolean loadFromDisk(String url) {
        boolean result;
        if (result = getMemoryMap().containsKey(url)) {
            return result;
        }
        InputStream in = null;
        try {
            String dir = context.getCacheDir().getPath();
            // Searches the same two folders that saveBitmap writes to, cache folder first.
            File file = new File(dir + File.separator + url);
            if (!file.exists()) {
                String shareDir = context.getFilesDir().getAbsolutePath() + File.separator
                        + "sharefile_icon";
                file = new File(shareDir, url);
                if (!file.exists()) {
                    return result;
                }
            }

            in = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            putMemory(url, bitmap);
            result = bitmap != null;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Same as putCacheBitmap, but the file goes to the share folder under the files directory,
     * which the system does not purge the way it can purge the cache directory.
     */
    public void putShareBitmap(String url, Bitmap bitmap) {
        putMemory(url, bitmap);
        try {
            saveBitmap(context, bitmap, url, true);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
