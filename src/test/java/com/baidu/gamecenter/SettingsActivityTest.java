/*
 * Tests of SettingsActivity and the pages it opens, each test starting its own local store server.
 * Most tests point ConfigStore at that server and reset UrlConfig, so URLs built afterwards use
 * its base URL; tearDown clears both and stops the server. The app's own package is signed before
 * each test. Tests tap rows or buttons, then check preferences through PrefUtils, dialogs through
 * ShadowDialog, toasts through ShadowToast and started activities through the shadow application.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.ui.CustomDialog;
import com.baidu.gamecenter.webview.AppSearchWebView;

import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.junit.After;
import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import storeserver.StoreServer;

import static org.robolectric.Shadows.shadowOf;

/** A settings row, tapped, changes its preference. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsActivityTest {

    /**
     * Every test assigns this first, because tearDown calls stop on it unconditionally.
     */
    private StoreServer server;

    @Before
    public void signPackage() {
        // a device signs each installed package; the app manager reads the app's own signature
        MyAppTestSupport.signOwnPackage(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Clearing the URL and resetting UrlConfig keeps the next test from building URLs from
        // this stopped server.
        ConfigStore.setServerUrl(null);
        UrlConfig.reset();
        server.stop();
    }

    @Test
    public void notificationRowSwitchesTheNotificationPreference() throws Exception {
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
        Context context = RuntimeEnvironment.getApplication();
        // Starting from true means the first click must turn the preference off and the second
        // turn it back on.
        PrefUtils.setShowNotification(context, true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling runs work that setup posted before the row is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.settings_advert_notification).performClick();
        assertFalse(PrefUtils.isShowNotification(context));

        activity.findViewById(R.id.settings_advert_notification).performClick();
        assertTrue(PrefUtils.isShowNotification(context));
    }

    @Test
    public void retryCountSetWithTheButtonsIsShownAgainOnReturn() throws Exception {
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Increase, increase, decrease is a net +1 on the starting count; the test expects it to
        // read 2.
        activity.findViewById(R.id.increase).performClick();
        activity.findViewById(R.id.increase).performClick();
        activity.findViewById(R.id.decrease).performClick();
        assertEquals("2", ((TextView) activity.findViewById(R.id.count)).getText().toString());

        // A new activity instance must show the same count, so the value has to be stored rather
        // than kept only in the first activity.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("2", ((TextView) again.findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void cachedApksAreOfferedForDeletionAndDeleted() throws Exception {
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
        Context context = RuntimeEnvironment.getApplication();
        // External storage is reported as mounted so its download folder is considered.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One APK sits in the external downloads folder and one in the internal files directory;
        // confirming must delete both.
        File folder = new File(Environment.getExternalStorageDirectory() + "/baidu/GameCenter/downloads");
        folder.mkdirs();
        File stale = new File(folder, "old_game.apk");
        stale.createNewFile();
        File inner = new File(context.getFilesDir(), "left.apk");
        inner.createNewFile();

        Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Dialog asked = null;
        // The deletion dialog appears asynchronously after setup; the loop waits up to 200 rounds
        // of 10 ms for it.
        for (int i = 0; i < 200 && asked == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            asked = ShadowDialog.getLatestDialog();
        }
        ((CustomDialog) asked).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirm click, this waits in the same way for the toast that reports the
        // deletion.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(context.getString(R.string.toast_recycle_bin), ShadowToast.getTextOfLatestToast());
        assertFalse(stale.exists());
        assertFalse(inner.exists());
    }

    @Test
    public void aboutRowShowsTheServersAboutPage() throws Exception {
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The intent started by the about row is then used to build that web activity, to see
        // which URL it loads.
        activity.findViewById(R.id.settings_about).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());

        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, page).setup().get();
        String loaded = shadowOf((AppSearchWebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The loaded URL must sit on the server's base URL at /gcsrv with action=about; the URL
        // doubles as the failure message.
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/gcsrv?") && loaded.contains("action=about"));
    }

    @Test
    public void anOuterLinkGoesToTheBrowser() throws Exception {
        server = StoreServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
        intent.putExtra("load_url", "http://example.org/news");
        intent.putExtra("isOuterLink", true);
        // Only create() is run: the outer-link path must start the browser and finish the activity
        // from onCreate.
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, intent).create().get();

        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/news", browser.getDataString());
        assertTrue(web.isFinishing());
    }

    @Test
    public void turningDownloadConfirmationOffAsksFirst() throws Exception {
        server = StoreServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // Confirmation is on before the row is clicked.
        PrefUtils.setAlwaysConfirmDownload(context, true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        activity.findViewById(R.id.settings_athand_download).performClick();
        // The click alone only asks; the preference stays true until the dialog is answered.
        assertTrue(PrefUtils.isAlwaysConfirmDownload(context));
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The negative button is what turns confirmation off, and the switch must follow the
        // preference.
        assertFalse(PrefUtils.isAlwaysConfirmDownload(context));
        assertFalse(activity.downloadConfirmSwitch.isChecked());
    }

    @Test
    public void feedbackFromTheMenuOpensTheFeedbackPageWithTheClientsVersion() throws Exception {
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
        PushBindOnlineFailedActivity page = Robolectric.buildActivity(PushBindOnlineFailedActivity.class).setup().get();
        // The menu handler is called directly with the feedback drawable id as the chosen item.
        page.onIconSelected(R.drawable.ic_menu_feedback);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), opened.getComponent().getClassName());
        String url = opened.getStringExtra("load_url");
        // The feedback URL must use the server's /gcsrv endpoint with action=feedback and carry
        // the client's version as appversion=1.0.0.
        assertTrue(url, url.startsWith(server.baseUrl() + "/gcsrv?") && url.contains("action=feedback") && url.contains("&appversion=1.0.0"));
    }
}
