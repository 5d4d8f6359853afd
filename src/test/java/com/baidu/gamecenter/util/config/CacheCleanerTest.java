/*
 * Checks three things about cache cleaning: a non-forced clean deletes only cache files older than
 * MAX_AGE_MS and returns how many it removed, a second non-forced clean straight after removes
 * nothing, and a forced clean removes an old file anyway.
 */
package com.baidu.gamecenter.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheCleanerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Creates an empty file in the cache directory and moves its modification time back by ageMs,
     * so its age against MAX_AGE_MS can be set without waiting.
     */
    private File cacheFile(String name, long ageMs) throws Exception {
        File f = new File(context.getCacheDir(), name);
        new FileOutputStream(f).close();
        f.setLastModified(System.currentTimeMillis() - ageMs);
        return f;
    }

    @Test
    public void oldCacheFilesGoOnceADayUnlessForced() throws Exception {
        File old = cacheFile("newalltab", CacheCleaner.MAX_AGE_MS + 60000L);
        File fresh = cacheFile("hotwd_new", 60000L);
        assertEquals(1, new CacheCleaner(context, false).clean());
        assertFalse(old.exists());
        assertTrue(fresh.exists());

        File old2 = cacheFile("other", CacheCleaner.MAX_AGE_MS + 60000L);
        // Run right after the first clean, the unforced cleaner deletes nothing even though other
        // is a minute past the limit; the forced run below then returns 1, because fresh is still
        // young and stays.
        assertEquals(0, new CacheCleaner(context, false).clean());
        assertTrue(old2.exists());
        assertEquals(1, new CacheCleaner(context, true).clean());
        assertFalse(old2.exists());
    }
}
