/*
 * Tests how PuValue merges its pairs and how DeviceInfo.appendParams adds client parameters to a
 * request URL. tearDown clears the device id that the second test sets.
 */
package com.baidu.gamecenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.baidu.gamecenter.util.uri.PuValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceInfoTest {

    @After
    public void tearDown() {
        ConfigStore.setDeviceId(null);
    }

    @Test
    public void puValueMergesPairsAndNewValuesWin() {
        PuValue pu = new PuValue();
        // Pairs are name@value, separated by commas. The second set replaces ctv's 1 with 2 in its
        // original position and appends cuid, giving "osname@baidugc,ctv@2,cuid@X".
        pu.set("osname@baidugc,ctv@1");
        pu.set("ctv@2,cuid@X");
        assertEquals("osname@baidugc,ctv@2,cuid@X", pu.get());
    }

    @Test
    public void requestUrlsCarryTheClientIdAndKeepTheirOwnParameters() {
        ConfigStore.setDeviceId("TESTCUID");
        DeviceInfo info = DeviceInfo.getInstance(RuntimeEnvironment.getApplication());
        // The encoded word "a%26b%3Dc" must still decode to "a&b=c". The incoming pu of ctv@0 is
        // merged, so the result starts with ctv, carries cuid and osname, and no longer holds
        // "ctv@0,".
        Uri uri = Uri.parse(info.appendParams("http://127.0.0.1:9/gcsrv?action=detail&word=a%26b%3Dc&pu=ctv@0"));
        assertEquals("detail", uri.getQueryParameter("action"));
        assertEquals("a&b=c", uri.getQueryParameter("word"));
        String pu = uri.getQueryParameter("pu");
        assertTrue(pu, pu.startsWith("ctv@") && pu.contains("cuid@TESTCUID") && pu.contains("osname@baidugc"));
        assertTrue(!pu.contains("ctv@0,"));
    }
}
