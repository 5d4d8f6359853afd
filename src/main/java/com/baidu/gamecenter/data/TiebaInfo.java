/*
 * Holds a package name, a type, a name, an active user count and a total user count parsed from
 * JSON. parseFromJson returns null for null input or when the required package key cannot be read.
 */
package com.baidu.gamecenter.data;

import org.json.JSONObject;

public class TiebaInfo {
    private int activeUserCount;
    private String packageName;
    private String tiebaName;
    private String type;
    private int userCount;

    public static TiebaInfo parseFromJson(JSONObject json) {
        TiebaInfo ret = null;
        if (json == null) {
            return null;
        }
        boolean isError = false;
        TiebaInfo tb = new TiebaInfo();
        try {
            // getString throws when package is absent, so that key is mandatory and the catch
            // turns the failure into a null result. The other keys fall back to empty strings or
            // 0.
            tb.setPackageName(json.getString("package"));
            tb.setType(json.optString("type"));
            tb.setTiebaName(json.optString("tieba_name"));
            // The counts default to 0 when a key is missing or not numeric.
            tb.setActiveUserCount(json.optInt("active_user_count"));
            tb.setUserCount(json.optInt("user_count"));
            ret = tb;
        } catch (Exception e) {
            isError = true;
        }
        if (isError) {
            return null;
        }
        return ret;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setActiveUserCount(int activeUserCount) {
        this.activeUserCount = activeUserCount;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getType() {
        return this.type;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTiebaName() {
        return this.tiebaName;
    }

    public void setTiebaName(String tiebaName) {
        this.tiebaName = tiebaName;
    }

    public int getActiveUserCount() {
        return this.activeUserCount;
    }

    public int getUserCount() {
        return this.userCount;
    }
}
