/*
 * Runs the gift detail screen under Robolectric against a local StoreServer. The activity is
 * launched for gift 901, and the test polls until its giftInfo field is filled. It then checks the
 * shown text and the bottom panel, the text handed to the share chooser, and the intent fired by
 * the more-gifts button. GiftTestSupport.start and stop run around each test, so the gift manager
 * singleton, the sign-in and the server URL are reset between tests.
 */
package com.baidu.gamecenter.discussArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

/** The gift detail screen: loads the gift (giftinfo), shares it, and leads to more gifts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActivityGiftDetailTest {
    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = GiftTestSupport.start();
    }

    @After
    public void stopServer() {
        GiftTestSupport.stop(server);
    }

    @Test
    public void detailLoadsSharesAndLeadsToMoreGifts() throws Exception {
        // item_id selects the gift the activity loads; 901 is also the id that the share text must
        // end with further down.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGiftDetail.class)
                .putExtra("item_id", 901);
        final ActivityGiftDetail activity = Robolectric.buildActivity(ActivityGiftDetail.class, intent).setup().get();
        // Loading is asynchronous: waitFor idles the main looper up to 500 times with 10 ms
        // sleeps, so this fails after about 5 s if giftInfo stays null.
        assertTrue(GiftTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.giftInfo != null;
            }
        }));
        assertTrue(((TextView) activity.findViewById(R.id.id_gift_text)).getText().toString().contains("500 gold"));
        assertEquals(View.VISIBLE, activity.bottomPanel.getVisibility());

        activity.findViewById(R.id.share_btn).performClick();
        // Advancing the main looper by 50 ms lets work posted by the click run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser, and the real share intent travels inside it as
        // EXTRA_INTENT.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("&id=901&type=9"));

        View more = activity.findViewById(R.id.id_search);
        // The button sits below the gift's text: the user scrolls down to it.
        ((View) more.getParent().getParent()).scrollTo(0, more.getTop());
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        // The on-screen position is read after the scroll, so the touch below lands on the button
        // where it now sits.
        more.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // A raw ACTION_UP is sent at the button's centre, found by adding half its width and
        // height to its screen position, so the click goes through touch handling.
        more.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                at[0] + more.getWidth() / 2f, at[1] + more.getHeight() / 2f, 0));
        // 500 ms of looper time gives delayed click handling room to start the news screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.gamecenter.action.GOTO_NEWS", news.getAction());
        // Tag type 9 matches the type=9 that the share text carries for this gift.
        assertEquals(9, news.getIntExtra("current_tag_type", 0));
    }
}
