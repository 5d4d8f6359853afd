/*
 * Paged request whose items are category records; after the base parsing it reads whether more
 * pages exist.
 */
package com.baidu.gamecenter.request;

import android.content.Context;

import com.baidu.gamecenter.data.CategoryInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PagedItemRequest extends BasePagedRequest {
    public PagedItemRequest(Context context, String url) {
        super(context, url);
    }

    @Override
    protected synchronized void parseJson(JSONObject json) throws JSONException{
        super.parseJson(json);
        // optBoolean yields false when the key is missing, so a response without it ends paging.
        hasNextPage = json.optBoolean("hasNextPage");
    }

    protected CategoryInfo parseItem(JSONObject json) {
        return CategoryInfo.parseFromJson(json);
    }

    @Override
    protected Object parseItemObject(JSONObject json) {
        return parseItem(json);
    }
}
