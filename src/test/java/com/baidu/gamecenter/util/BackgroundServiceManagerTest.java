/*
 * Tests how BackgroundServiceManager starts or stops the push binding and FreqStatisticService
 * depending on server switches. setUp points ConfigStore at a fresh StoreServer and applies the
 * config. It then clears the BackgroundServiceManager and PushBindManager singletons and empties
 * both the overrides table and ServiceSwitch. tearDown repeats the clearing and stops the server.
 * Each test reads its results from the shadow application's recorded services and broadcasts, or
 * from the package manager's component states.
 */
package com.baidu.gamecenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.baidu.freqstatistic.FreqStatisticReceiver;
import com.baidu.freqstatistic.FreqStatisticService;
import com.baidu.gamecenter.util.config.OverrideDatabase;
import com.baidu.gamecenter.util.config.ServiceSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import storeserver.StoreServer;

/**
 * The background services start with the main screen: the push bind and the usage tracking; when
 * the server turns them off they are stopped and their receivers disabled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackgroundServiceManagerTest {

    private Application app;
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        // applyConfig runs after setServerUrl so that the applied config comes from this test's
        // server.
        ConfigStore.applyConfig(app);
        ReflectionHelpers.setStaticField(BackgroundServiceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.baidu.gamecenter.push.PushBindManager.class, "instance", null);
        // the override store outlives the test's application
        OverrideDatabase.getInstance(app).getWritableDatabase().delete("overrides", null, null);
        ServiceSwitch.reset();
    }

    @After
    public void tearDown() {
        // The table is emptied again so a row inserted by one test cannot reach the next.
        OverrideDatabase.getInstance(app).getWritableDatabase().delete("overrides", null, null);
        ServiceSwitch.reset();
        ConfigStore.setServerUrl(null);
        server.stop();
    }

    @Test
    public void enabledServicesBindThePushChannelAndStartTheUsageTracking() {
        BackgroundServiceManager.startBackgroundServices(app);
        // Runs the tasks that startBackgroundServices queued on the main looper before the results
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(FreqStatisticService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Any recorded broadcast whose "method" extra equals "method_bind" counts. The loop ORs
        // over all of them, so their order and number do not matter.
        boolean bindAnswered = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            bindAnswered |= "method_bind".equals(sent.getStringExtra("method"));
        }
        assertTrue(bindAnswered);
    }

    @Test
    public void theBootStartsTheUsageTrackingAgain() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // the receivers the manifest declares for it (the host delivers no implicit broadcast to them)
        for (android.content.BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(boot)) {
            // Each receiver's onReceive is called directly, with the application as its context.
            receiver.onReceive(app, boot);
        }
        assertEquals(FreqStatisticService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void servicesTurnedOffByTheServerAreStoppedAndTheirReceiverDisabled() {
        // An override with key enableservice set to "false" is written before the start, so
        // startBackgroundServices sees the services switched off.
        ContentValues v = new ContentValues();
        v.put("type", 3);
        v.put("key", "enableservice");
        v.put("value", "false");
        OverrideDatabase.getInstance(app).getWritableDatabase().insert("overrides", null, v);

        // No looper idle follows the call: the stopped service and the disabled receiver are
        // checked right after it returns.
        BackgroundServiceManager.startBackgroundServices(app);

        assertEquals(FreqStatisticService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(
                new ComponentName(app, FreqStatisticReceiver.class)));
    }
}
