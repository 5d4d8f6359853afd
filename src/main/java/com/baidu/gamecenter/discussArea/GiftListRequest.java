/*
 * Paged request for the current user's gifts. The base class parses the paging fields and calls
 * parseItem for each list entry, which is turned into a GiftInfo. The server's total gift count is
 * also kept.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.gamecenter.request.BasePagedRequest;
import com.baidu.gamecenter.util.config.UrlConfig;

public class GiftListRequest extends BasePagedRequest {
    private int giftTotalCount;

    public GiftListRequest(Context ctx) {
        super(ctx, UrlConfig.getInstance(ctx).getGiftMineUrl());
    }

    @Override
    protected synchronized void parseResult(JSONObject json) throws JSONException {
        // 1. parse page params
        super.parseResult(json);

        // 2. parse gift count
        giftTotalCount = json.optInt("gift_total_count");
    }

    /**
     * Returns 0 before any response is parsed, and also when gift_total_count is missing, since
     * optInt then defaults to 0.
     */
    public int getGiftTotalCount() {
        return giftTotalCount;
    }

    protected GiftInfo parseGift(JSONObject li) {
        return GiftInfo.fromJson(li);
    }

    @Override
    protected Object parseItem(JSONObject obj) {
        return parseGift(obj);
    }
}
