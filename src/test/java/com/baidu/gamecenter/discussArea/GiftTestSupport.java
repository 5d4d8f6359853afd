/*
 * Shared setup and helpers for the gift tests. start clears the GiftManager singleton, signs out,
 * drops LoginManager and starts the server through MyAppTestSupport; stop undoes the sign-in and
 * the server URL before stopping the server. login signs an account in, waitFor polls a condition
 * while running the main looper, and claimOnServer takes a code through GiftCodeRequest so that a
 * later screen finds it already claimed.
 */
package com.baidu.gamecenter.discussArea;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.gamecenter.login.LoginManager;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import storeserver.StoreServer;

/** Start and end of the gift tests: a fresh gift manager, the sign-in stand-in, the server stand-in. */
final class GiftTestSupport {
    private GiftTestSupport() {
    }

    static StoreServer start() throws Exception {
        // GiftManager's static instance field is set to null by reflection, so a manager from an
        // earlier test is not reused.
        java.lang.reflect.Field f = GiftManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Signing out and destroying LoginManager makes every test begin signed out.
        SapiAccountManager.getInstance().logout();
        LoginManager.destroy();
        return MyAppTestSupport.startServer();
    }

    static void stop(StoreServer server) {
        SapiAccountManager.getInstance().logout();
        LoginManager.destroy();
        // The server URL is cleared and UrlConfig reset before the server stops, so no later test
        // builds URLs against a stopped server.
        ConfigStore.setServerUrl(null);
        UrlConfig.reset();
        server.stop();
    }

    static void login(String uid) {
        SapiAccount account = new SapiAccount();
        account.uid = uid;
        account.username = uid;
        account.displayname = uid;
        // The bduss is built from the uid, so "u1" gives "bduss-u1"; validate is then handed the
        // complete account.
        account.bduss = "bduss-" + uid;
        SapiAccountManager.getInstance().validate(account);
    }

    /** Runs the main looper until the condition holds, 5 s at most. */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Each round idles the looper before checking, so a condition met by queued work returns
        // true without a sleep. 500 rounds of 10 ms bound the wait at about 5 s, after which false
        // is returned.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Takes a code of the gift on the server, as another screen of this device did earlier. */
    static void claimOnServer(int giftId) throws Exception {
        GiftCodeRequest request = new GiftCodeRequest(RuntimeEnvironment.getApplication());
        request.giftId = giftId;
        final boolean[] done = new boolean[1];
        request.start(new RequestListener() {
            @Override
            public void onSuccess(BaseRequest r) {
                done[0] = true;
            }

            @Override
            public void onFailure(BaseRequest r, int error) {
                done[0] = true;
            }
        });
        // The outcome is ignored: the helper only waits until either callback has run, or until
        // waitFor gives up.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }
}
