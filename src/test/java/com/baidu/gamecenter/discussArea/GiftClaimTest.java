/*
 * Walks a gift claim through the detail screen. With nobody signed in, the claim dialog leads to
 * LoginActivity. After signing in and returning RESULT_OK, a second dialog goes ahead with the
 * claim, and the test polls GiftManager until gift 901 is kept. It then checks the kept code, the
 * database row for u1, the float tip's shown flag and the clipboard text. A direct second
 * claimGift must report a failure and leave the kept code unchanged.
 */
package com.baidu.gamecenter.discussArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.gamecenter.floattip.FloatTipView;
import com.baidu.gamecenter.ui.CustomDialog;
import com.baidu.gamecenter.ui.LoginActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import storeserver.StoreServer;

/**
 * Claiming a gift code: a signed-out user is sent to sign in first; then the code is taken from the
 * server (getcard), kept for the user, the code dialog copies it, and a second claim gives no new code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GiftClaimTest {
    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = GiftTestSupport.start();
    }

    @After
    public void stopServer() {
        // FloatTipView is reached through a static getInstance, so it is torn down before the
        // shared test state is reset.
        FloatTipView.destroy();
        GiftTestSupport.stop(server);
    }

    /**
     * Presses a button of the newest dialog; the cast fails with ClassCastException if that dialog
     * is not a CustomDialog.
     */
    private static void tap(int button) {
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void signInThenClaimKeepsAndCopiesTheCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGiftDetail.class)
                .putExtra("item_id", 901);
        final ActivityGiftDetail activity = Robolectric.buildActivity(ActivityGiftDetail.class, intent).setup().get();
        assertTrue(GiftTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.giftInfo != null;
            }
        }));
        final GiftManager gifts = GiftManager.getInstance(activity);

        activity.bottomPanel.findViewById(com.baidu.gamecenter.R.id.gift_ad_get).performClick();
        // The negative button of the signed-out claim dialog is the one that starts the sign-in
        // activity checked below.
        tap(DialogInterface.BUTTON_NEGATIVE);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());

        // The account is signed in before the result is delivered, so the activity sees a user
        // when it resumes the claim.
        GiftTestSupport.login("u1");
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);
        // The game is not installed: the user is offered to download it and claim.
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(GiftTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gifts.getGift(901) != null;
            }
        }));
        GiftInfo code = gifts.getGift(901);
        assertEquals("DQL-0001", code.getNumber());
        assertEquals(1, gifts.getDatabase().getGiftsByUid("u1").size());
        // FloatTipView's private shown flag is read by reflection to confirm that the tip appeared
        // after the claim.
        java.lang.reflect.Field shown = FloatTipView.class.getDeclaredField("shown");
        shown.setAccessible(true);
        assertTrue(shown.getBoolean(FloatTipView.getInstance(activity)));

        gifts.showGiftCodeDialog(activity, code, activity.giftInfo);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Showing the code dialog has to put exactly the claimed code on the clipboard.
        assertEquals("DQL-0001", clipboard.getText().toString());

        // A second claim is refused on the device, and the kept code stays the one shown.
        final String[] failure = new String[1];
        // onItemAdded throws so that a second code fails the test. failure is checked right after
        // the call without any waiting, so the refusal has to be reported synchronously.
        gifts.claimGift(activity, activity.giftInfo, new GiftActionCallback() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onItemAdded(GiftInfo giftInfo) {
                throw new AssertionError("claimed twice");
            }

            @Override
            public void onFailure(String message) {
                failure[0] = message;
            }
        });
        assertNotNull(failure[0]);
        assertEquals("DQL-0001", gifts.getGift(901).getNumber());
    }
}
