/*
 * Signs in through LoginActivity's sapiWebView, whose first three children are the account field,
 * the password field and the submit button. It then checks the LoginManager state, the activity
 * result, and the account name shown in settings and in the management tab, as well as the logout
 * from each. Each test starts its own StoreServer, and tearDown stops it. tearDown also logs the
 * account out of SapiAccountManager and destroys the LoginManager singleton, so every test begins
 * signed out.
 */
package com.baidu.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.gamecenter.ManagementActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.SettingsActivity;
import com.baidu.gamecenter.myapp.MyAppTestSupport;

import com.baidu.gamecenter.login.LoginManager;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;
import com.baidu.sapi2.SapiAccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import storeserver.StoreServer;

/** Sign-in through the stand-in sign-in page: the typed account is the one logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginActivityTest {

    /**
     * Started in each test; tearDown calls stop on it unconditionally, so a test that skips start
     * fails in tearDown.
     */
    private StoreServer server;

    @After
    public void tearDown() {
        ConfigStore.setServerUrl(null);
        UrlConfig.reset();
        server.stop();
        SapiAccountManager.getInstance().logout();
        LoginManager.destroy();
    }

    @Test
    public void signInMakesLoginManagerLoggedIn() throws Exception {
        // after sign-in the gift list of the account is asked for: from the stand-in server
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        // UrlConfig is reset after the server URL changes so that its URLs are built again from
        // the new base.
        UrlConfig.reset();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The singleton starts signed out because tearDown destroyed the previous one.
        assertFalse(LoginManager.getInstance(activity).isLoggedIn());

        signIn(activity, "player1", "secret");

        assertTrue(LoginManager.getInstance(activity).isLoggedIn());
        assertEquals("player1", LoginManager.getInstance(activity).getUserName());
        // A successful sign-in finishes the activity with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private static void signIn(LoginActivity activity, String name, String password) {
        ((EditText) activity.sapiWebView.getChildAt(0)).setText(name);
        ((EditText) activity.sapiWebView.getChildAt(1)).setText(password);
        activity.sapiWebView.getChildAt(2).performClick();
        // Idling runs the work the submit button posted to the main looper, so the sign-in is
        // complete when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEmptyPasswordIsRefused() throws Exception {
        server = StoreServer.start();
        // No server URL is set, because the refusal happens before any request.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(activity, "player1", "");

        assertFalse(LoginManager.getInstance(activity).isLoggedIn());
        // The activity sets result code 5 rather than RESULT_OK.
        assertEquals(5, shadowOf(activity).getResultCode());
    }

    @Test
    public void settingsShowTheSignedInNameAndLogoutClearsIt() throws Exception {
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
        MyAppTestSupport.signOwnPackage(RuntimeEnvironment.getApplication());
        signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "player2", "secret");

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView name = (TextView) settings.findViewById(R.id.settings_account);
        // The settings page fills in the name asynchronously, so each of up to 200 rounds sleeps
        // 10 ms and then runs the main looper's pending work.
        for (int i = 0; i < 200 && !"player2".equals(name.getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("player2", name.getText().toString());

        settings.findViewById(R.id.settings_login_button).performClick();
        // The logout button opens a confirmation dialog, and only its positive button logs out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LoginManager.getInstance(settings).isLoggedIn());
        // Signed out, the account field falls back to the logout_nav_title text.
        assertEquals(settings.getString(R.string.logout_nav_title), name.getText().toString());
    }

    @Test
    public void theManagementTabShowsTheSignedInNameAndLogoutClearsIt() throws Exception {
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
        MyAppTestSupport.signOwnPackage(RuntimeEnvironment.getApplication());
        signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "player3", "secret");

        ManagementActivity tab = Robolectric.buildActivity(ManagementActivity.class).setup().get();
        TextView name = (TextView) tab.findViewById(R.id.login_text);
        // The tab shows the name through the login_status_template format, so the expected text is
        // built the same way.
        String signedIn = tab.getString(R.string.login_status_template, "player3");
        for (int i = 0; i < 200 && !signedIn.equals(name.getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(signedIn, name.getText().toString());

        // Selecting the logout icon signs out at once: no dialog and no looper idle are needed
        // before the checks.
        tab.onIconSelected(R.drawable.ic_logout);
        assertFalse(LoginManager.getInstance(tab).isLoggedIn());
        assertEquals(tab.getString(R.string.click_login), name.getText().toString());
    }
}
