/*
 * Builds the request that reports the installed games to the server. buildParams reads the items
 * in the "game" category from AppManager and sends their package names as a JSON array in the
 * "apps" parameter. getUrl returns the server test URL after DeviceInfo processes it.
 * parseResponse keeps the raw reply in payload and hands it to a CacheFileWriter through
 * AsyncTaskBase.
 */
package com.baidu.gamecenter.myapp;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.util.AsyncTaskBase;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.config.UrlConfig;

/**
 * 查询 软件列表请求
 */
class AppListTask extends BaseRequest {

    private Collection mGameList;

    String payload;

    public AppListTask(Context appContext) {
        super(appContext);

    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<NameValuePair> buildParams() {
        mGameList = AppManager.getInstance(appContext).getItemsByCategory(
                "game");

        // A null category list aborts the request with an unchecked exception; an empty list
        // passes and sends "[]".
        if (mGameList == null) {
            throw new RuntimeException("at least need one app to query!!!!");
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            JSONArray array = new JSONArray();
            for (Object item : mGameList) {
                JSONObject obj = new JSONObject();
                // Each element is cast to AppItem, so any other type throws ClassCastException,
                // which the catch below rethrows wrapped in a RuntimeException.
                obj.put("package", ((AppItem) item).getPackageName());
                array.put(obj);
            }
            params.add(new BasicNameValuePair("apps", array.toString()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return params;
    }

    @Override
    protected boolean parseResponse(String res) {
        this.payload = res;
        // The response is always reported as parsed; payload is set before the cache write runs,
        // because the write is handed off to AsyncTaskBase.
        AsyncTaskBase.execute(new CacheFileWriter(this, res));
        return true;

    }

    @Override
    protected String getUrl() {
        return DeviceInfo.getInstance(appContext).processUrl(
                UrlConfig.getInstance(appContext).getServerTestUrl());
    }
}
