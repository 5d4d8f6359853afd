package com.baidu.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.baidu.gamecenter.login.LoginManager;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;
import com.baidu.sapi2.SapiAccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

/** Sign-in through the stand-in sign-in page: the typed account is the one logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginActivityTest {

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
        UrlConfig.reset();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(LoginManager.getInstance(activity).isLoggedIn());

        ((EditText) activity.sapiWebView.getChildAt(0)).setText("player1");
        ((EditText) activity.sapiWebView.getChildAt(1)).setText("secret");
        activity.sapiWebView.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(LoginManager.getInstance(activity).isLoggedIn());
        assertEquals("player1", LoginManager.getInstance(activity).getUserName());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
