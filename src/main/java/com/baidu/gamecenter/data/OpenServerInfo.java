/*
 * Carries a package name, a server name and an open time parsed from JSON. The time is a long
 * stored exactly as read, with no unit conversion.
 */
package com.baidu.gamecenter.data;

import org.json.JSONObject;

public class OpenServerInfo {
    private long mOpenServerTime;
    private String mPackageName;
    private String mServerName;

    /**
     * Never fails for non-null input: missing keys give empty strings and a time of 0, so the
     * result alone cannot tell absent data from real zeros.
     */
    public static OpenServerInfo parseFromJson(JSONObject jsData) {
        if (jsData == null) {
            return null;
        }
        OpenServerInfo response = new OpenServerInfo();
        response.setPackageName(jsData.optString("package"));
        response.setOpenServerTime(jsData.optLong("time"));
        response.setServerName(jsData.optString("name"));
        return response;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public void setOpenServerTime(long time) {
        this.mOpenServerTime = time;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public long getOpenServerTime() {
        return this.mOpenServerTime;
    }

    public void setServerName(String serverName) {
        this.mServerName = serverName;
    }

    public String getServerName() {
        return this.mServerName;
    }

    @Override
    public String toString() {
        return "ServerTest [mPackageName=" + this.mPackageName + ", mVersionCode=, mOpenServerTime=" + this.mOpenServerTime + ", mServerName=" + this.mServerName + "]";
    }
}
