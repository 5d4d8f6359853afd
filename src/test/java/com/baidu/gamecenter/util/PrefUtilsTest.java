/*
 * Tests PrefUtils accessors that read and write the same stored values under different method
 * names. These cover the data and silent-install switch, the downloaded client apk path and
 * version, the silent update record, the update check time and the saved traffic counter.
 */
package com.baidu.gamecenter.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrefUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsSwitchIsReadBackUnderEveryNameItsReadersUse() {
        // the settings screen's data switch is what installs read as "silent install"
        assertFalse(PrefUtils.isAutoInstallEnabled(context));
        // A single write through setSilentInstallEnabled turns all four readers on. Writing false
        // through setBaiduDataEnabled then turns isAutoInstall off again.
        PrefUtils.setSilentInstallEnabled(context, true);
        assertTrue(PrefUtils.isBaiduDataEnabled(context));
        assertTrue(PrefUtils.isAutoInstallEnabled(context));
        assertTrue(PrefUtils.isSilentInstall(context));
        PrefUtils.setBaiduDataEnabled(context, false);
        assertFalse(PrefUtils.isAutoInstall(context));
    }

    @Test
    public void downloadedClientApkIsRememberedAndCleared() {
        // The defaults are an empty path and "0". saveUpdateInfo and saveDownloadInfo write the
        // same pair, and saving "" with "0" clears it.
        assertArrayEquals(new String[] {"", "0"}, PrefUtils.getDownloadInfo(context));
        PrefUtils.saveUpdateInfo(context, "/data/gc.apk", "120");
        assertArrayEquals(new String[] {"/data/gc.apk", "120"}, PrefUtils.getDownloadInfo(context));
        PrefUtils.saveDownloadInfo(context, "", "0");
        assertArrayEquals(new String[] {"", "0"}, PrefUtils.getDownloadInfo(context));
    }

    @Test
    public void silentUpdateRecordIsReadAsFlagCountAndSize() {
        // Index 0 is the flag, 1 the count and 2 the size, all returned as strings.
        // savePendingUpdate(3, 4096) therefore reads back as "true", "3" and "4096".
        // setSilentUpdateRecord(0, 0) puts the flag back to false.
        assertEquals("false", PrefUtils.getValue(context, 0));
        PrefUtils.savePendingUpdate(context, 3, 4096L);
        assertEquals("true", PrefUtils.getSilentUpdateValue(context, 0));
        assertEquals("3", PrefUtils.getPendingUpdateValue(context, 1));
        assertEquals("4096", PrefUtils.getSilentUpdateValue(context, 2));
        PrefUtils.setSilentUpdateRecord(context, 0, 0L);
        assertFalse(Boolean.parseBoolean(PrefUtils.getValue(context, 0)));
    }

    @Test
    public void clientUpdateCheckTimeIsSharedByItsSetters() {
        // The value from setCheckTime is what getLastUpdateCheck returns, including 0.
        PrefUtils.setCheckTime(context, 5000L);
        assertEquals(5000L, PrefUtils.getLastUpdateCheck(context));
        PrefUtils.setCheckTime(context, 0L);
        assertEquals(0L, PrefUtils.getLastUpdateCheck(context));
    }

    @Test
    public void savedTrafficAddsUpAndIgnoresLosses() {
        // The total is 1000 + 24 = 1024, because the -50 is not subtracted.
        PrefUtils.recordSavedBytes(context, 1000L);
        PrefUtils.recordSavedBytes(context, -50L);
        PrefUtils.recordSavedBytes(context, 24L);
        assertEquals(1024L, PrefUtils.getSavedTrafficSize(context));
    }
}
