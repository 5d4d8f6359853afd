/*
 * Checks the my-gifts list for a signed-in user. Codes are first taken on the server through
 * GiftTestSupport.claimOnServer, then the activity is built and polled until its adapter holds the
 * expected count. Rows come from the activity's own adapter through the row helper. The tests then
 * read the expiry tag, the share text and edit-mode deletion, and compare the screen's gifts with
 * the rows the GiftManager database keeps for the uid. Server and sign-in state are reset around
 * each test by GiftTestSupport.
 */
package com.baidu.gamecenter.discussArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.gamecenter.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

/**
 * My gifts: the codes this device took are synced from the server (mygift), shown with their
 * expiry, shared, and deleted in edit mode (delgifts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActivityMyGiftsTest {
    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = GiftTestSupport.start();
    }

    @After
    public void stopServer() {
        GiftTestSupport.stop(server);
    }

    /**
     * Scans the adapter for the position holding giftId and builds a fresh row view for it with a
     * null convertView, so each call yields a new view. A gift that is not in the list fails the
     * test with an AssertionError.
     */
    private static View row(ActivityMyGifts activity, int giftId) {
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            if (((GiftInfo) activity.adapter.getItem(i)).getGiftId() == giftId) {
                return activity.adapter.getView(i, null, activity.listView);
            }
        }
        throw new AssertionError("no row for gift " + giftId);
    }

    @Test
    public void aSyncedGiftIsStoredWithItsGamesDownloadUrl() throws Exception {
        // The code is taken before sign-in, so it can only reach the list when the activity
        // fetches the user's gifts from the server.
        GiftTestSupport.claimOnServer(901);
        GiftTestSupport.login("u1");

        final ActivityMyGifts activity = Robolectric.buildActivity(ActivityMyGifts.class).setup().get();
        assertTrue(GiftTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // dataLoaded alone is not enough: the adapter can still be null or hold fewer rows
                // until the sync is done.
                return activity.dataLoaded && activity.adapter != null && activity.adapter.getCount() == 1;
            }
        }));
        String url = ((GiftInfo) activity.gifts.get(0)).getDownloadInner();
        assertTrue(url.endsWith(".apk"));
        // The local database, queried by uid, must keep the same download URL that the list item
        // holds.
        GiftInfo stored = (GiftInfo) GiftManager.getInstance(activity).getDatabase().getGiftsByUid("u1").get(0);
        assertEquals(url, stored.getDownloadInner());
    }

    @Test
    public void syncedGiftsAreShownSharedAndDeleted() throws Exception {
        GiftTestSupport.claimOnServer(901);
        GiftTestSupport.claimOnServer(902);
        GiftTestSupport.login("u1");

        final ActivityMyGifts activity = Robolectric.buildActivity(ActivityMyGifts.class).setup().get();
        assertTrue(GiftTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.dataLoaded && activity.adapter != null && activity.adapter.getCount() == 2;
            }
        }));
        // 902 expired at the start of 2026; 901 runs to the end of 2027.
        assertEquals(View.VISIBLE, row(activity, 902).findViewById(R.id.id_expired_tag).getVisibility());
        // The expired tag has to be both visible and given an image.
        assertNotNull(((ImageView) row(activity, 902).findViewById(R.id.id_expired_tag)).getDrawable());
        View live = row(activity, 901);
        assertEquals(View.GONE, live.findViewById(R.id.id_expired_tag).getVisibility());

        // Tapping a live gift's expiry area opens a share chooser whose text carries the gift id,
        // the type and the claimed code.
        live.findViewById(R.id.id_gift_expire_area).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("&id=901&type=9&gift_code=DQL-0001"));

        // The title bar's right button switches to edit mode, where delete stays disabled until a
        // row is selected.
        activity.findViewById(R.id.titlebar_right_text_btn).performClick();
        assertTrue(activity.isEditing);
        assertFalse(activity.deleteButton.isEnabled());
        // In edit mode a row click selects the gift, which enables delete.
        row(activity, 902).performClick();
        assertTrue(activity.deleteButton.isEnabled());
        activity.deleteButton.performClick();
        // Deletion finishes asynchronously, so the test polls until one gift is left on screen.
        assertTrue(GiftTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.gifts.size() == 1;
            }
        }));
        assertEquals(901, ((GiftInfo) activity.gifts.get(0)).getGiftId());
        // The database for u1 must also be down to a single row, not just the screen.
        assertEquals(1, GiftManager.getInstance(activity).getDatabase().getGiftsByUid("u1").size());
    }
}
