package com.baidu.gamecenter.statistic.showcount;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

import storeserver.StoreServer;

/**
 * The recorder's thread writes show counts to the record file and, once its queue is empty,
 * sends them to the server (here the stand-in on 127.0.0.1); the sent records are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShowCountUploadTest {

    private StoreServer server;

    /** A fresh process has no recorder and no upload manager: an earlier test's would hold its context. */
    @Before
    public void setUp() throws Exception {
        ShowCountRecorder.release();
        java.lang.reflect.Field instance = ShowCountUploadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        ShowCountRecorder.release();
        ConfigStore.setServerUrl(null);
        UrlConfig.reset();
        server.stop();
    }

    @Test
    public void recordedShowCountsAreUploadedToTheServer() throws Exception {
        server = StoreServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ConfigStore.setServerUrl(server.baseUrl());
        ConfigStore.applyConfig(context);

        ShowCountRecord record = new ShowCountRecord();
        record.docId = "1001";
        record.stamp = System.currentTimeMillis();
        ArrayList records = new ArrayList();
        records.add(record);
        ShowCountRecorder.getInstance(context).enqueue(records);
        File backup = context.getFileStreamPath("s_count_rcd_bak");
        String sent = null;
        for (int i = 0; i < 100 && (sent == null || backup.exists()); i++) {
            for (String line : server.logs()) {
                if (line.startsWith("showlog")) {
                    sent = line;
                }
            }
            Thread.sleep(50);
        }
        assertTrue(sent != null);
        assertFalse(backup.exists());
    }
}
