/*
 * Checks push message handling without a server. PushMessageParser turns msgtype 6 JSON into an
 * UninstallPushTask and msgtype 4 into a HighVersionPushTask that keeps at most three images.
 * PushMessage.showIfAllowed admits a message only while its stamp is within interval seconds of
 * now.
 */
package com.baidu.gamecenter.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushMessageTest {

    @Test
    public void uninstallSuggestionIsParsedAsThePushServiceSendsIt() throws Exception {
        PushMessage msg = PushMessageParser.parse(new JSONObject("{\"msgtype\":6,"
                + "\"title\":\"Clean up\",\"content\":\"%d games unused\",\"f\":\"push6\","
                + "\"appList\":[{\"packageName\":\"com.example.old\",\"versionCode\":4,"
                + "\"lastOpenTime\":1700000000,\"info\":\"not opened for 30 days\"}]}"));

        assertTrue(msg instanceof UninstallPushTask);
        assertEquals(6, msg.msgType);
        assertEquals("push6", msg.fParam);
        // Each appList entry becomes an InstalledAppInfo: versionCode is read into state and
        // lastOpenTime into timestamp.
        InstalledAppInfo app = (InstalledAppInfo) ((UninstallPushTask) msg).apps.get(0);
        assertEquals("com.example.old", app.packageName);
        assertEquals(4, app.state);
        assertEquals(1700000000L, app.timestamp);
    }

    @Test
    public void aMessageIsShownOnlyWithinItsInterval() {
        Context context = RuntimeEnvironment.getApplication();
        // handle does nothing here, so any result comes from showIfAllowed's own timing check.
        PushMessage msg = new PushMessage() {
            @Override
            public void handle(Context c) {
            }
        };
        // Stamp and interval are in seconds, so now is taken in seconds too.
        long now = System.currentTimeMillis() / 1000L;
        msg.interval = 3600;
        // Trace: a stamp 7200 s old with a 3600 s interval is outside the window and refused; the
        // stamp 60 s old below is inside it and allowed.
        msg.stamp = (int) (now - 7200);
        assertFalse(msg.showIfAllowed(context));

        msg.stamp = (int) (now - 60);
        assertTrue(msg.showIfAllowed(context));
    }

    @Test
    public void onlyTheFirstThreeImagesOfAPushAreKept() throws Exception {
        HighVersionPushTask msg = (HighVersionPushTask) PushMessageParser.parse(new JSONObject("{\"msgtype\":4,"
                + "\"name\":\"New games\",\"imgurl\":[\"http://a/1.png\",\"http://a/2.png\",\"http://a/3.png\",\"http://a/4.png\"]}"));

        // Four image URLs are sent; the first three are kept in order and the fourth is dropped.
        assertEquals(3, msg.images.length);
        assertEquals("http://a/3.png", msg.images[2]);
    }
}
