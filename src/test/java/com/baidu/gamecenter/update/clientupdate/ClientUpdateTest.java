/*
 * Runs the settings screen's update check against a local StoreServer. ConfigStore points the URL
 * table at that server, and external storage is reported as mounted. setUp clears the
 * UpdateManager and ClientUpdateManager singletons, and tearDown clears DeviceInfo and restores
 * the default server. waitForStart polls the application's started activities while running the
 * main looper; it finds first the offer dialog and then the install view. The second test sets the
 * package's own version code to 200, after which the check ends in the no-update toast with no
 * activity started.
 */
package com.baidu.gamecenter.update.clientupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.SettingsActivity;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.UpdateManager;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import storeserver.StoreServer;

/**
 * The client self-update from the settings screen: the check goes through the self-update SDK
 * stand-in to the server's upgrade action; a newer client is offered, downloaded and installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClientUpdateTest {
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreServer.start();
        // The server URL is set before UrlConfig.reset, so the rebuilt URL table uses this test
        // server's base.
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyAppTestSupport.signOwnPackage(RuntimeEnvironment.getApplication());
        // the update singletons keep the application they were made with: each test has its own
        resetInstance(UpdateManager.class);
        ClientUpdateManager.release();
    }

    @After
    public void tearDown() throws Exception {
        // DeviceInfo is cleared after every test. aCurrentClientGetsNoDialog also clears it right
        // after changing the version code, so no instance built from an earlier package state is
        // reused.
        resetDeviceInfo();
        server.stop();
        ConfigStore.setServerUrl(null);
        UrlConfig.reset();
    }

    private static void resetDeviceInfo() throws Exception {
        resetInstance(DeviceInfo.class);
    }

    /**
     * Sets the private static field named instance to null by reflection. If the class has no such
     * field, this throws NoSuchFieldException.
     */
    private static void resetInstance(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Each of up to 300 rounds runs the queued main-looper tasks and then takes the next started
     * activity intent. With a null action, any intent that names a component matches; otherwise
     * only an intent with that action matches. Non-matching intents are consumed and lost. The
     * method returns null after roughly 6 seconds of sleeps.
     */
    private static Intent waitForStart(String action) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && (action == null ? next.getComponent() != null : action.equals(next.getAction()))) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void aNewerClientIsOfferedDownloadedAndInstalled() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_check_update).performClick();
        // Passing null accepts the first started intent with an explicit component.
        Intent offer = waitForStart(null);
        assertNotNull(offer);
        assertEquals(ShowClientUpdateDialogActivity.class.getName(), offer.getComponent().getClassName());

        ShowClientUpdateDialogActivity dialog = Robolectric.buildActivity(ShowClientUpdateDialogActivity.class, offer).setup().get();
        // The offered version name must appear in the dialog's status text, which is read straight
        // from the activity's field.
        assertTrue(dialog.statusText.getText().toString().contains("2.0.0"));
        dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Accepting the offer starts the download. The install is an ACTION_VIEW intent carrying
        // the apk MIME type.
        Intent install = waitForStart(Intent.ACTION_VIEW);
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aCurrentClientGetsNoDialog() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo self = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // installPackage replaces the shadow package manager's record, so later lookups of the
        // app's own package see versionCode 200.
        self.versionCode = 200;
        shadowOf(context.getPackageManager()).installPackage(self);
        resetDeviceInfo();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_check_update).performClick();
        // Waits up to 300 rounds of 20 ms for any toast to appear.
        for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(context.getString(R.string.bd_gc_no_update_tips), ShadowToast.getTextOfLatestToast());
        // A null result shows that no offer dialog was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
