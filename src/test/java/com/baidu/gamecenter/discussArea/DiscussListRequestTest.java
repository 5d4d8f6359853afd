/*
 * Checks that DiscussListRequest reads the discusstag list of a local StoreServer page by page.
 * Two requests with page size 2 are run for pages 0 and 1 through the load helper. The first page
 * must hold two DiscussInfo rows and report more. The first titles of the two pages must differ.
 */
package com.baidu.gamecenter.discussArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

/**
 * Pending until request/ (data slice) is merged: the news tab's list pages are read page by page
 * from the server stand-in's discusstag action into DiscussInfo rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DiscussListRequestTest {
    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = StoreServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * result[0] is set only on success and result[1] by either callback. The loop idles the main
     * looper every 10 ms for up to 500 rounds, about 5 s, so a request that never answers returns
     * false instead of hanging the test.
     */
    private boolean load(DiscussListRequest request) throws InterruptedException {
        final boolean[] result = new boolean[2];
        request.start(new RequestListener() {
            @Override
            public void onSuccess(BaseRequest r) {
                result[0] = true;
                result[1] = true;
            }

            @Override
            public void onFailure(BaseRequest r, int error) {
                result[1] = true;
            }
        });
        for (int i = 0; i < 500 && !result[1]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void pagesFollowOneAnother() throws Exception {
        String url = server.baseUrl() + "/gcsrv?native_api=1&action=discusstag&type=all";
        DiscussListRequest first = new DiscussListRequest(RuntimeEnvironment.getApplication(), url);
        // With page size 2 and page 0 the server still holds further rows, so hasMore must be
        // true.
        first.setPageSize(2);
        first.setPage(0);
        assertTrue(load(first));
        assertEquals(2, first.getItems().size());
        assertTrue(first.getItems().get(0) instanceof DiscussInfo);
        assertTrue(first.hasMore());

        DiscussListRequest second = new DiscussListRequest(RuntimeEnvironment.getApplication(), url);
        second.setPageSize(2);
        second.setPage(1);
        assertTrue(load(second));
        String firstTitle = ((DiscussInfo) first.getItems().get(0)).getTitle();
        String nextTitle = ((DiscussInfo) second.getItems().get(0)).getTitle();
        // Different first titles show that setPage(1) moves past the first page instead of
        // repeating it.
        assertFalse(firstTitle.equals(nextTitle));
    }
}
