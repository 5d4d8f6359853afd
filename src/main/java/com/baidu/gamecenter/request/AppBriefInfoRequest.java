/*
 * Posts the package names of a list of apps to the brief-info endpoint and parses each returned
 * item through the paged-request base. The URL comes from a configured override or, when none is
 * set, the resolved base URL plus a fixed path; callers must call setApps before the request
 * builds its parameters.
 */
package com.baidu.gamecenter.request;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.gamecenter.data.TiebaInfo;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppBriefInfoRequest extends BasePagedRequest {
    private static String BRIEF_PATH = "/gcsrv?native_api=1&action=appbriefinfo";
    private List apps;

    public AppBriefInfoRequest(Context context) {
        super(context, buildUrl(context));
        setMethod(HttpMethod.POST);
    }

    private static String buildUrl(Context context) {
        String url = UrlConfig.getInstance(context).getOverride("apps_brief_query_url");
        if (TextUtils.isEmpty(url)) {
            url = UrlConfig.resolveBaseUrl() + BRIEF_PATH;
        }
        return url;
    }

    @Override
    protected List buildParams() {
        // Only null is rejected; an empty list is still sent, with "apps" set to "[]".
        if (null == apps) {
            throw new RuntimeException("at least need one app to query!!!!");
        }
        List param = super.buildParams();
        try {
            // Each element must be an AppItem; two apps with packages a and b yield
            // [{"package":"a"},{"package":"b"}], added after the base paged parameters.
            JSONArray js = new JSONArray();
            for (Object o : apps) {
                AppItem item = (AppItem) o;
                JSONObject json = new JSONObject();
                json.put("package", item.getPackageName());
                js.put(json);
            }
            param.add(new BasicNameValuePair("apps", js.toString()));
        } catch (Exception e) {
            // A bad element or a JSON error aborts parameter building as an unchecked exception.
            throw new RuntimeException(e);
        }
        return param;
    }

    public void setApps(List apps) {
        this.apps = apps;
    }

    protected TiebaInfo parseItem(JSONObject json) {
        return TiebaInfo.parseFromJson(json);
    }

    @Override
    protected Object parseItemObject(JSONObject json) {
        return parseItem(json);
    }

    @Override
    public synchronized Handler getHandler() {
        return null;
    }

}
