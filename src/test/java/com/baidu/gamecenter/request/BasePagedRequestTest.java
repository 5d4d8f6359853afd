/*
 * Checks BasePagedRequest on its own. parseResponse fills one page of items, the has-more flag,
 * the more URL and the banners, ordered by serial. buildParams sends page, page size and source as
 * pn, rn and f in that order. A ForwardingListener steps the page back on failure before passing
 * the failure on. HomeRequest counts its own getUrl calls in request_times. NamesRequest is a
 * minimal subclass so these paths can run.
 */
package com.baidu.gamecenter.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.gamecenter.data.Banner;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BasePagedRequestTest {

    /**
     * parseItem returns null when name is absent or empty, since optString gives an empty string
     * for a missing key; the first test shows such items are left out.
     */
    static class NamesRequest extends BasePagedRequest<String> {
        NamesRequest() {
            super(RuntimeEnvironment.getApplication(), "http://127.0.0.1/gcsrv?action=list&pn=0");
        }

        @Override
        protected String parseItem(JSONObject json) {
            String name = json.optString("name");
            return name.length() == 0 ? null : name;
        }
    }

    @Test
    public void onePageIsReadFromTheResult() throws Exception {
        NamesRequest request = new NamesRequest();
        // Trace: three items go in, the one without a name parses to null and is dropped, leaving
        // a then b. Banners arrive with serial 3 then 1 and come out with serial 1 first.
        boolean ok = request.parseResponse("{\"error_no\":0,\"result\":{"
                + "\"data\":[{\"name\":\"a\"},{\"name\":\"\"},{\"name\":\"b\"}],"
                + "\"hasNextPage\":true,\"more_url\":\"/gcsrv?action=more\","
                + "\"banner\":[{\"name\":\"late\",\"serial\":3,\"pagetype\":1,\"dataurl\":\"u\"},"
                + "{\"name\":\"early\",\"serial\":1,\"pagetype\":1,\"dataurl\":\"u\"}]}}");

        assertTrue(ok);
        assertEquals(2, request.getDataList().size());
        assertEquals("b", request.getDataList().get(1));
        assertTrue(request.hasMore());
        assertEquals("/gcsrv?action=more", request.getMoreUrl());
        assertEquals("early", ((Banner) request.getBanners().get(0)).getName());
    }

    @Test
    public void pageNumberSizeAndSourceAreSent() {
        NamesRequest request = new NamesRequest();
        request.setPage(2);
        request.setPageSize(20);
        request.setFromParam("tab_1");

        List params = request.buildParams();

        // The first three pairs must be pn, rn and f in this order.
        assertEquals("pn=2", pair(params, 0));
        assertEquals("rn=20", pair(params, 1));
        assertEquals("f=tab_1", pair(params, 2));
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        NamesRequest request = new NamesRequest();
        request.setPage(3);
        final int[] failures = new int[1];
        RequestListener real = new RequestListener() {
            @Override
            public void onSuccess(BaseRequest r) {
            }

            @Override
            public void onFailure(BaseRequest r, int error) {
                failures[0]++;
            }
        };

        // Trace: page 3 fails with -3, the page drops back to 2 so the same page can be asked for
        // again, and the wrapped listener still sees exactly one failure.
        new ForwardingListener(request, real).onFailure(request, -3);

        assertEquals(2, request.getPage());
        assertEquals(1, failures[0]);
        assertFalse(request.hasMore());
    }

    @Test
    public void eachHomeRequestSendsItsOwnCountOnce() {
        HomeRequest home = new HomeRequest(RuntimeEnvironment.getApplication(), "http://127.0.0.1/gcsrv?action=home", false);
        // The first URL is discarded. The second must carry request_times=2 and not 1, so the
        // count rises with each call on this instance.
        home.getUrl();
        String second = home.getUrl();

        assertTrue(second, second.contains("request_times=2"));
        assertFalse(second, second.contains("request_times=1"));
    }

    /**
     * Formats a parameter as name=value for comparison; the list is raw, so each entry is cast to
     * NameValuePair.
     */
    private static String pair(List params, int i) {
        NameValuePair p = (NameValuePair) params.get(i);
        return p.getName() + "=" + p.getValue();
    }
}
