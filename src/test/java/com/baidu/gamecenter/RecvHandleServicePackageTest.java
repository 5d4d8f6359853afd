package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.myapp.UpdateChecker;
import com.baidu.gamecenter.myapp.helper.AppUpdater;
import com.baidu.gamecenter.myapp.db.AppDatabase;
import com.baidu.gamecenter.myapp.db.LocalAppDao;
import com.baidu.gamecenter.statistic.LocalStore;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import storeserver.StoreServer;

/**
 * RecvHandleService's intents. The system's package broadcasts reach UpdateReceiver (manifest), which hands them to
 * RecvHandleService; the service keeps the local apps table in step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecvHandleServicePackageTest {

    private static final String PKG = "com.example.racing";

    private Application app;
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        MyAppTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        ConfigStore.setServerUrl(null);
        UrlConfig.reset();
        MyAppTestSupport.reset();
    }

    /**
     * The system's broadcast, handed to the receivers that the manifest declares for it (the host
     * delivers no implicit broadcast to manifest receivers), then the service runs with what the
     * receiver started.
     */
    private void broadcast(String action) {
        Intent intent = new Intent(action, Uri.parse("package:" + PKG));
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            receiver.onReceive(app, intent);
        }
        // other services the app starts meanwhile (the usage tracker) are passed over
        Intent forwarded = shadowOf(app).getNextStartedService();
        while (forwarded != null && !RecvHandleService.class.getName().equals(forwarded.getComponent().getClassName())) {
            forwarded = shadowOf(app).getNextStartedService();
        }
        assertNotNull(forwarded);
        RecvHandleService service = Robolectric.buildService(RecvHandleService.class).create().get();
        service.onHandleIntent(forwarded);
    }

    @Test
    public void anInstalledPackageIsAddedToTheLocalAppsAndARemovedOneDropped() throws Exception {
        MyAppTestSupport.install(app, PKG, 2);
        broadcast(Intent.ACTION_PACKAGE_ADDED);
        assertNotNull(LocalAppDao.getInstance(app).getAppByPackage(PKG));

        shadowOf(app.getPackageManager()).removePackage(PKG);
        broadcast(Intent.ACTION_PACKAGE_REMOVED);
        assertNull(LocalAppDao.getInstance(app).getAppByPackage(PKG));
    }

    /** The update check at launch, sent to UpdateReceiver, lists the updates and sets the daily alarm. */
    @Test
    public void theLaunchCheckListsTheUpdatesAndSetsTheDailyCheck() throws Exception {
        // the store holds com.example.tankbattle at version 21
        MyAppTestSupport.install(app, "com.example.tankbattle", 3);
        UpdateChecker.getInstance(app).startCheck();
        for (int i = 0; i < 100 && AppManager.getInstance(app).getItemsByCategory("game").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        AppUpdater.checkAppsOnLaunch(app);
        shadowOf(Looper.getMainLooper()).idle();
        // other services the app starts meanwhile (the usage tracker) are passed over
        Intent forwarded = shadowOf(app).getNextStartedService();
        while (forwarded != null && !RecvHandleService.class.getName().equals(forwarded.getComponent().getClassName())) {
            forwarded = shadowOf(app).getNextStartedService();
        }
        assertNotNull(forwarded);
        Robolectric.buildService(RecvHandleService.class).create().get().onHandleIntent(forwarded);

        // a check at launch is silent: the update is stored for the lists to read
        for (int i = 0; i < 100 && AppDatabase.getInstance(app).countUpdatable() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, AppDatabase.getInstance(app).countUpdatable());
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    /** The statistic intents that notifications carry are recorded as events. */
    @Test
    public void aStatisticIntentIsRecordedAsItsEvent() throws Exception {
        ReflectionHelpers.setStaticField(StatisticProcessor.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LocalStore.class, "instance", null);
        Intent intent = new Intent(app, RecvHandleService.class);
        intent.setAction(" com.baidu.gamecenter.statistic.action");
        intent.putExtra("statistic_key", "013221");
        intent.putExtra("statistic_value", "cleared");
        Robolectric.buildService(RecvHandleService.class).create().get().onHandleIntent(intent);

        StatisticProcessor processor = StatisticProcessor.getInstance(app);
        List pending = ReflectionHelpers.getField(processor, "pendingRecords");
        for (int i = 0; i < 100 && pending.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        processor.flush();
        JSONObject event = new JSONArray(LocalStore.getInstance(app).loadRecords(LocalStore.PENDING_RECORDS)).getJSONObject(0);
        assertEquals("cleared", event.getJSONArray("013221").getString(1));
    }
}
