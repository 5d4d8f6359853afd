/*
 * Fetches one app's detail record and keeps it for getDetail. Parameters are sent only when they
 * are set, and the whole JSON response goes to AppDetail; parsing counts as successful when detail
 * is non-null, which parseResponse returns as its boolean result.
 */
package com.baidu.gamecenter.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取Item详细信息的Request
 */
public class AppDetailRequest extends BaseRequestor {

    private String docId;
    private String pname;
    private int pversion;
    private String pid;
    private AppDetail detail;
    private Context context;

    public AppDetailRequest(Context context) {
        super(context, UrlConfig.getInstance(context).getAppDetailUrl());
        this.context = context;
    }
    public AppDetailRequest(Context context,String url) {
        super(context, url);
        this.context = context;
    }

    @Override
    protected List buildParams() {
        List arrary = new ArrayList();
        if (!TextUtils.isEmpty(docId)) {
            arrary.add(new BasicNameValuePair("docid", docId));
        }
        if (!TextUtils.isEmpty(pid)) {
            arrary.add(new BasicNameValuePair("pid", pid));
        }
        // Package name and version travel as a pair, and only when the version is positive; a
        // version of 0 drops both.
        if (!TextUtils.isEmpty(pname) && pversion > 0) {
            arrary.add(new BasicNameValuePair("pname", pname));
            arrary.add(new BasicNameValuePair("pversion", String.valueOf(pversion)));
        }

        // The extra data, when set, is sent under the key "f".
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
        // Malformed text throws JSONException out of this method, while a parse failure inside
        // AppDetail makes it return false.
        parseResult(new JSONObject(response));
        return detail != null;
    }

    @Override
    protected void parseResult(JSONObject json) {
        // A new object for each response, so a failed parse never leaves the previous detail
        // visible.
        detail = new AppDetail();
        try {
            detail.parse(json);
            // A missing app key is built from the package name and version code.
            if (TextUtils.isEmpty(detail.getInstallState())) {
                detail.setInstallState(AppUtils.makeAppKey(detail.getPackageName(),
                        detail.getVersionCode()));
            }
        } catch (Exception e) {
            // Any exception during parsing, including one from makeAppKey, leaves detail null,
            // which callers see as failure.
            detail = null;
        }
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public AppDetail getDetail() {
        return detail;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

}
