/*
 * Fetches an app's expanded detail by pid or package name and keeps the parsed result for
 * getDetail. The whole JSON response goes to AppDetailResponse; parseResponse reports success only
 * when that parse completes without throwing and detail stays non-null.
 */
package com.baidu.gamecenter.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamecenter.data.AppDetailResponse;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageDetailRequest extends BaseRequestor {
    private String pid;
    private String packageName;
    private AppDetailResponse detail;
    private Context context;

    public PackageDetailRequest(Context context) {
        super(context, UrlConfig.getInstance(context).getAppItemExpandUrl());

        this.context = context;
    }

    @Override
    protected List buildParams() {
        // Empty values are omitted, so with neither pid nor package set, only the optional "f"
        // extra data is sent.
        List arrary = new ArrayList();
        if (!TextUtils.isEmpty(pid)) {
            arrary.add(new BasicNameValuePair("pid", pid));
        }

        if (!TextUtils.isEmpty(packageName)) {
            arrary.add(new BasicNameValuePair("package", packageName));
        }

        if (isExtraDataSet()) {
            arrary.add(new BasicNameValuePair("f", getExtraData()));
        }

        return arrary;
    }

    /**
     * The detail parser reads the whole response (error_no, message, data), not only "result".
     */
    @Override
    protected boolean parseResponse(String response) throws JSONException {
        // Malformed JSON text throws out of this method, while errors inside the detail parser
        // make it return false.
        parseResult(new JSONObject(response));
        return detail != null;
    }

    @Override
    protected void parseResult(JSONObject json) {
        detail = new AppDetailResponse();
        try {
            detail.parse(json);
            // A missing install state is filled with the key built from the package name and
            // version code.
            if (TextUtils.isEmpty(detail.getInstallState())) {
                detail.setInstallState(AppUtils.makeAppKey(detail.getPackageName(),
                        detail.getVersionCode()));
            }
        } catch (Exception e) {
            // Any exception, including one from building the key, leaves detail null, so the
            // request counts as failed.
            detail = null;
        }
    }

    public void setPid(String s) {
        this.pid = s;
    }

    public String getPid() {
        return pid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public AppDetailResponse getDetail() {
        return detail;
    }
}
