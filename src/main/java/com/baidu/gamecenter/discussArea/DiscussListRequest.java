/*
 * A paged request whose items are DiscussInfo objects. createItem turns each JSON item into one
 * through DiscussInfo.parseInfo, which returns null for invalid entries. parseResult also records
 * the next-page flag and the display type for the page.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;

import com.baidu.gamecenter.request.BasePagedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussListRequest extends BasePagedRequest {

    private int displayType = -1;

    public DiscussListRequest(Context context, String strUrl) {
        super(context, strUrl);
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    protected DiscussInfo parseItem(JSONObject jsonObj) {
        return DiscussInfo.parseInfo(jsonObj);
    }

    @Override
    protected synchronized void parseResult(JSONObject jsonObj) throws JSONException {
        // The base parsing runs first, and then hasNextPage and displayType are overwritten;
        // missing keys read as false and 0.
        super.parseResult(jsonObj);
        hasNextPage = jsonObj.optBoolean("hasNextPage");
        displayType = jsonObj.optInt("display_type");
    }

    @Override
    protected Object createItem(JSONObject jsonObj) {
        return parseItem(jsonObj);
    }
}
