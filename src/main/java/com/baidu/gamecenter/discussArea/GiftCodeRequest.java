/*
 * Asks the server for a gift's code. The caller sets giftId, which is sent as gid to the gift-take
 * URL. Parsing then stores the server's info text and, on success, the code that
 * GiftRequestCallback reads.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.gamecenter.request.BaseRequestor;
import com.baidu.gamecenter.util.config.UrlConfig;

class GiftCodeRequest extends BaseRequestor {
    /**
     * Must be set before the request runs, because buildParams reads it.
     */
    int giftId;
    String info;
    String code;

    public GiftCodeRequest(Context ctx) {
        super(ctx, UrlConfig.getInstance(ctx).getGiftTakeUrl());
    }

    @Override
    protected List<BasicNameValuePair> buildParams() {
        List<BasicNameValuePair> basicNameValuePairs = new ArrayList<BasicNameValuePair>();
        basicNameValuePairs.add(new BasicNameValuePair("gid", String.valueOf(giftId)));
        return basicNameValuePairs;
    }

    @Override
    protected void parseResult(JSONObject json) throws JSONException {
        // Read before the status check, so the server's message is kept even when the claim fails.
        info = json.getString("info");

        // The status match ignores case, so "SUCCESS" also counts. Any other status throws and
        // leaves code unset.
        if ("success".equalsIgnoreCase(json.getString("status"))) {
            // save code
            code = json.getString("code");
        } else {
            // request failed, info is kept as the error message
            throw new RuntimeException("request error!");
        }
    }
}
