/*
 * Feeds hand-built JSON to AppDetail.parse and checks the fields that the detail page's server
 * picker and developer status read. parse wraps a fixed set of base fields, plus a fragment each
 * test adds, in a response with error_no 0. Each test therefore supplies only the keys it checks.
 * No network or looper is involved.
 */
package com.baidu.gamecenter.gamedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.data.ServerItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The server picker and developer status of the detail page read what the detail parser fills. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetailServerGroupsTest {

    /**
     * extra must be empty or begin with a comma, because it is spliced in after the last base
     * field and before the closing brace.
     */
    private static AppDetail parse(String extra) throws Exception {
        JSONObject data = new JSONObject("{\"docid\":\"1001\",\"sname\":\"Tank Battle\",\"versionname\":\"2.1.0\","
                + "\"download_inner\":\"http://localhost/t.apk\",\"package\":\"com.example.tank\",\"f\":\"x\"" + extra + "}");
        AppDetail detail = new AppDetail();
        detail.parse(new JSONObject().put("error_no", 0).put("data", data));
        return detail;
    }

    @Test
    public void serverGroupsKeepServerOrderAndOpenTheirGame() throws Exception {
        AppDetail detail = parse(",\"server_groups\":[{\"group\":\"North\",\"servers\":[{\"name\":\"N1\",\"docid\":\"2001\","
                + "\"score\":4.5,\"game_id\":\"77\"}]},{\"group\":\"South\",\"servers\":[]}]");
        // The key order North, South follows the JSON order, so serverGroups keeps insertion
        // order; South is present even though its servers array is empty.
        assertEquals("[North, South]", detail.serverGroups.keySet().toString());
        ServerItem first = detail.serverGroups.get("North").get(0);
        assertEquals("2001", first.docId);
        assertEquals("77", first.gameId);
        assertEquals(4.5, first.score, 0.001);
    }

    @Test
    public void withoutServerGroupsThePickerHasNothingToList() throws Exception {
        // With no server_groups key, parse must still leave serverGroups non-null and empty, since
        // isEmpty is called on it directly.
        assertTrue(parse("").serverGroups.isEmpty());
    }

    @Test
    public void developerStatusAndMessageComeFromDevDisplay() throws Exception {
        AppDetail detail = parse(",\"dev_display\":{\"dev_name\":\"Dev\",\"dev_status\":5,\"dev_message\":\"Under review\"}");
        assertEquals(5, detail.developerInfo.status);
        assertEquals("Under review", detail.developerInfo.message);
    }
}
