/*
 * POSTs the ids of the given gifts to the delete-gifts URL and records the ids the server returns.
 * DeleteGiftsCallback removes those ids from the cache.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.gamecenter.request.BaseRequestor;
import com.baidu.gamecenter.request.HttpMethod;
import com.baidu.gamecenter.util.config.UrlConfig;

class GiftStatusRequest extends BaseRequestor {
    private ArrayList gifts;
    /**
     * Holds the ids the server reported, boxed from getInt. It is null until a response with a
     * data key is parsed.
     */
    HashSet giftIds;

    public GiftStatusRequest(Context ctx, ArrayList gifts) {
        super(ctx, UrlConfig.getInstance(ctx).getDelGiftsUrl());
        setMethod(HttpMethod.POST);
        this.gifts = gifts;
    }

    @Override
    protected List buildParams() {
        List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
        try {
            JSONArray array = new JSONArray();
            // Each element must be a GiftInfo, and any exception in this block is rethrown
            // unchecked. For example, gifts with ids 3 and 7 give gift_ids=[3,7].
            for (Object o : gifts) {
                GiftInfo gift = (GiftInfo) o;
                array.put(gift.getGiftId());
            }
            values.add(new BasicNameValuePair("gift_ids", array.toString()));
            return values;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void parseResult(JSONObject json) throws JSONException {
        // Without a data key the set is not rebuilt and keeps its earlier value.
        if (json.has("data")) {
            JSONArray array = json.getJSONArray("data");
            giftIds = new HashSet();
            for (int i = 0; i < array.length(); i++) {
                giftIds.add(array.getInt(i));
            }
        }
    }
}
