/*
 * Base for GET requests whose reply is a JSON envelope: parseResponse reads error_no and message,
 * and only when error_no is 0 hands the "result" object to the subclass's parseResult and then to
 * parseGeneralDisplay. getUrl builds the address sent, always adding the common device parameters
 * and, after setCacheEnabled(true), a per-URL request counter kept in SharedPreferences. baseUrl
 * keeps the address given to the constructor, so each counter rewrite starts from it instead of
 * stacking parameters on url.
 */
package com.baidu.gamecenter.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.gamecenter.data.GeneralDisplayInfo;
import com.baidu.gamecenter.util.DeviceInfo;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回 JSON 结果的请求基类
 */
public abstract class BaseRequestor extends BaseRequest {
    private boolean cacheEnabled;//是否统计请求次数并附加到url上

    private String url;//请求地址
    private String baseUrl;//未附加请求次数的原始请求地址
    /**
     * Stays -1 until a response is parsed; 0 then means the envelope reported success.
     */
    private int errorNo = -1;//请求返回的错误代码
    private String errorMessage;//错误信息
    private String extraData = "";//请求返回的额外数据
    private boolean extraDataSet;//额外数据是否已设置

    private GeneralDisplayInfo generalDisplay;//通用显示内容

    public BaseRequestor(Context context, String url) {
        super(context);
        this.url = url;
        this.baseUrl = url;
        setMethod(HttpMethod.GET);
    }

    @SuppressLint("NewApi")
    private void prepareTask() {
        // getStringSet exists only from Honeycomb on; below that, or with an empty URL, url is
        // left as it is and no counter is sent.
        if (!TextUtils.isEmpty(url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SharedPreferences sp = appContext.getSharedPreferences(
                    "BaseRequestor_preference", Context.MODE_PRIVATE);
            // The lock is class-wide, so the read, increment and write of counts are serialized
            // across every requestor in the process.
            synchronized (SharedPreferences.class) {
                Set<String> set = sp.getStringSet("request_times", null);
                if (set == null) {
                    set = new HashSet<String>();
                } else {
                    // Copied because the set returned by getStringSet must not be modified in
                    // place.
                    set = new HashSet<String>(set);
                }
                int re = 0;
                // Entries have the form baseUrl + "|" + count; the trailing bar keeps one URL from
                // matching a longer URL that merely starts with it.
                String findMe = baseUrl + "|";
                String toDel = null;
                for (String s : set) {
                    if (s.startsWith(findMe)) {
                        toDel = s;
                        break;
                    }
                }
                if (toDel != null) {
                    // If the stored count cannot be parsed, the old entry is still removed and re
                    // stays 0, so counting restarts at 1.
                    try {
                        set.remove(toDel);
                        re = Integer.parseInt(toDel.split("\\|")[1]);
                    } catch (Exception e) {
                    }
                }
                re++;
                set.add(findMe + re);// 根据URL和请求次数建立字符串

                SharedPreferences.Editor editor = sp.edit();
                editor.putStringSet("request_times", set);
                // commit() writes synchronously while still holding the lock, so the next
                // requestor reads the new count.
                editor.commit();
                if (baseUrl.contains("?")) {
                    this.url = baseUrl + "&request_times=" + re;
                } else {
                    this.url = baseUrl + "?request_times=" + re;
                }
            }
        }
    }

    /**
     * 开始请求
     *
     * @param listener 请求回调
     */
    @Override
    public void start(RequestListener listener) {
        super.start(listener);
    }

    protected abstract void parseResult(JSONObject json) throws JSONException;

    @Override
    synchronized protected boolean parseResponse(String response) throws JSONException {
        boolean success = false;
        JSONObject json = new JSONObject(response);
        this.setErrorNo(json.optInt("error_no", 0));
        this.setErrorMessage(json.optString("message"));
        if (this.errorNo == 0) {
            if (json.has("result")) {
                JSONObject result = json.getJSONObject("result");
                parseResult(result);
                parseGeneralDisplay(result);
            }
            success = true;
        }
        return success;
    }

    public void setErrorNo(int id) {
        this.errorNo = id;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    protected String getUrl() {
        // Each call with the counter enabled bumps the stored count again, so calling getUrl twice
        // for one request records and sends a higher number.
        if (cacheEnabled) {
            prepareTask();// 统计请求是第几次执行的
        }
        return DeviceInfo.getInstance(appContext).appendParams(url);// 在请求链接上加上固定的参数
    }

    /**
     * 解析可选的通用结构字段
     */
    protected void parseGeneralDisplay(JSONObject json) {
        // generalDisplay is replaced on every parsed result; optJSONObject yields null when the
        // key is missing or not an object, and that null is what GeneralDisplayInfo.parse
        // receives.
        if (json != null) {
            generalDisplay = GeneralDisplayInfo
                    .parse(json.optJSONObject("generalDisplay"));
        }
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Marks the data as set even when it is empty, which isExtraDataSet reports, since extraData
     * already starts as an empty string.
     */
    public void setExtraData(String data) {
        this.extraDataSet = true;
        this.extraData = data;
    }

    public String getExtraData() {
        return extraData;
    }

    protected boolean isExtraDataSet() {
        return extraDataSet;
    }

    public GeneralDisplayInfo getGeneralDisplay() {
        return this.generalDisplay;
    }
}
