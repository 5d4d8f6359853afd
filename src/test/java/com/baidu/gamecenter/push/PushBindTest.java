/*
 * Exercises push channel binding through PushMessageReceiver against a local server. A bind
 * failure with error 30603 logs the account out, disables push, opens PushBindOnlineFailedActivity
 * and schedules no retry. Error 30607 is retried, so push turns on between 9 and 11 s later. A
 * connectivity change makes PushConnectivityReceiver bind an unbound channel between 4 and 6 s
 * later, and a successful bind is reported to the server as a bindreg request. Each test calls
 * start() first, which points ConfigStore at a fresh server and clears static retry and manager
 * state.
 */
package com.baidu.gamecenter.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.baidu.gamecenter.GameCenter;
import com.baidu.gamecenter.PushBindOnlineFailedActivity;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import storeserver.StoreServer;

/**
 * The bind asked of the push service (its stand-in) is answered to PushMessageReceiver, which
 * marks the channel bound and registers the bind result with the game server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushBindTest {

    /**
     * Created in start(), so every test must call start() before tearDown can stop it.
     */
    private StoreServer server;

    @After
    public void tearDown() {
        // Restores the defaults: no server URL override, and the app marked initialized again,
        // which the logout test switched off.
        ConfigStore.setServerUrl(null);
        GameCenter.setInitialized(true);
        server.stop();
    }

    private Context start() throws Exception {
        server = StoreServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ConfigStore.setServerUrl(server.baseUrl());
        ConfigStore.applyConfig(context);
        // The retry count and the PushBindManager singleton are static. They are cleared so one
        // test's retries and bind state do not carry into the next.
        PushMessageReceiver.retryCount = 0;
        ReflectionHelpers.setStaticField(PushBindManager.class, "instance", null);
        // Registered at runtime because the tests send the push action themselves;
        // RECEIVER_NOT_EXPORTED limits it to this app's own broadcasts.
        context.registerReceiver(new PushMessageReceiver(),
                new IntentFilter("com.baidu.android.pushservice.action.RECEIVE"),
                Context.RECEIVER_NOT_EXPORTED);
        return context;
    }

    /** The push service's bind result as it broadcasts it, with the given error. */
    private static void bindFailed(Context context, int error) {
        Intent result = new Intent("com.baidu.android.pushservice.action.RECEIVE");
        result.setPackage(context.getPackageName());
        result.putExtra("method", "method_bind");
        // The error code is sent as an int extra under error_msg.
        result.putExtra("error_msg", error);
        context.sendBroadcast(result);
        // Idling delivers the broadcast to the receiver before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBindRefusedForAnExpiredLoginLogsOutAndOffersToLogInAgain() throws Exception {
        Context context = start();
        SapiAccount account = new SapiAccount();
        account.bduss = "session";
        // A validated account with a session gives the logout a session to clear, which the
        // assertion below checks is gone.
        SapiAccountManager.getInstance().validate(account);
        // the app's screens are open
        GameCenter.setInitialized(false);

        bindFailed(context, 30603);

        assertNull(SapiAccountManager.getInstance().getSession());
        assertFalse(PushBindManager.getInstance(context).isPushEnabled());
        assertEquals(PushBindOnlineFailedActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // no retry follows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        // Seventy seconds of looper time covers well past the 10 s retry delay seen for the other
        // error, yet push must still be off.
        assertFalse(PushBindManager.getInstance(context).isPushEnabled());
    }

    @Test
    public void anyOtherBindErrorIsRetriedAfterTenSeconds() throws Exception {
        Context context = start();

        bindFailed(context, 30607);
        assertFalse(PushBindManager.getInstance(context).isPushEnabled());
        // Trace: 9 s after the failure push is still off, and 2 s later it is on, so the retry
        // fires between 9 and 11 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(PushBindManager.getInstance(context).isPushEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(PushBindManager.getInstance(context).isPushEnabled());
    }

    @Test
    public void theNetworkComingBackBindsAnUnboundChannelFiveSecondsLater() throws Exception {
        Context context = start();
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        // the receivers the manifest declares for it (the host delivers no implicit broadcast to them)
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change)) {
            // Only the connectivity receiver is invoked; any other receivers found for the same
            // action are skipped.
            if (receiver instanceof PushConnectivityReceiver) {
                receiver.onReceive(context, change);
            }
        }
        // Trace: push is still off 4 s after the change and on by 6 s, so the bind is scheduled
        // between those times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(PushBindManager.getInstance(context).isPushEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(PushBindManager.getInstance(context).isPushEnabled());
    }

    @Test
    public void aSuccessfulBindIsRegisteredWithTheServer() throws Exception {
        Context context = start();

        // Starts a bind; after one idle the manager must already report push enabled.
        PushBindManager.getInstance(context).updateBindState();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PushBindManager.getInstance(context).isPushEnabled());
        boolean registered = false;
        // Registration with the server arrives asynchronously, so the server log is polled up to
        // 100 times, 50 ms apart (about 5 s), for a bindreg line carrying channel_id.
        for (int i = 0; i < 100 && !registered; i++) {
            for (String line : server.logs()) {
                // The |= keeps registered true once any line matches, even when later lines do
                // not.
                registered |= line.startsWith("bindreg") && line.contains("channel_id");
            }
            Thread.sleep(50);
        }
        assertTrue(registered);
    }
}
