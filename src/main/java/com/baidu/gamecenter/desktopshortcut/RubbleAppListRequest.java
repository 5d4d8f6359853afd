/*
 * Fetches the app list from the URL that UrlConfig supplies and turns its JSON into RubbleAppInfo
 * items. parseJson fills the inherited items, hasMore and curPage fields, which RefreshCallback
 * reads through getItems. Any "gifts" array is passed to a GiftsWriteTask that writes it to the
 * cache file through AsyncTaskBase.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.Context;

import com.baidu.gamecenter.request.BasePagedRequest;
import com.baidu.gamecenter.util.AsyncTaskBase;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RubbleAppListRequest extends BasePagedRequest {

    private static final String TAG = RubbleAppListRequest.class.getSimpleName();

    public RubbleAppListRequest(Context context) {
        super(context, UrlConfig.getInstance(context).getRubbleAppInfoUrl());
    }

    @Override
    protected List createItems() {
        // Returns null because parseJson sets items directly.
        return null;
    }

    @Override
    protected synchronized void parseJson(JSONObject jsonObject) throws JSONException {

        final List newApps = new ArrayList();
        if (jsonObject.has("data")) {
            final JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0, len = jsonArray.length(); i < len; i++) {

                final RubbleAppInfo appInfo = parseItem(jsonArray.getJSONObject(i));
                // Entries for which RubbleAppInfo.fromJson returns null are dropped.
                if (appInfo != null) {
                    newApps.add(appInfo);
                }
            }
        }

        // optBoolean and optInt yield false and 0 when the keys are absent.
        hasMore = jsonObject.optBoolean("hasmore");
        curPage = jsonObject.optInt("curpage");
        // A response without "data" still replaces items, here with an empty list.
        items = newApps;

        if (jsonObject.has("gifts")) {
            final JSONArray giftsArray = jsonObject.getJSONArray("gifts");
            if (giftsArray != null) {
                saveGiftsCache(giftsArray.toString());
            }
        }
    }

    private void saveGiftsCache(String jsonString) {
        // The file write runs through AsyncTaskBase instead of during parsing.
        AsyncTaskBase.execute(new GiftsWriteTask(this, jsonString));
    }

    protected RubbleAppInfo parseItem(JSONObject json) {
        return RubbleAppInfo.fromJson(json);
    }

    @Override
    protected Object parseItemObject(JSONObject json) {
        return parseItem(json);
    }
}
