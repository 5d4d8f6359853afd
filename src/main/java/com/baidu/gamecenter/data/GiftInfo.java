/*
 * Parses one gift offer from JSON into a serializable GiftInfo, including an optional nested
 * AppInfo for the game it belongs to. parse fills each field through its setter, passing the three
 * free-text fields through trimLeadingBreaks and the app_info object through parseAppInfo. Any
 * exception, including a missing required key or null input, makes parse return null. Getters
 * return stored values unchanged, except getCodeValue, which substitutes a default.
 */
package com.baidu.gamecenter.data;

import android.text.TextUtils;

import com.baidu.gamecenter.util.AppUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class GiftInfo implements Serializable {
    private int giftId;
    private String giftName;
    private int giveOutNum;
    private int totalNum;
    private String giftContent;
    private String usage;
    private String expiredTime;
    private String from;
    private String intro;
    /**
     * Nested app record; it is null unless app_info parses to an object.
     */
    private AppInfo appInfo;
    private String codeValue;
    private boolean hot;
    private boolean supported;

    /**
     * gift_id, gift_name and total_num are required, because the get* calls throw when a key is
     * absent or not convertible. Every other key is optional and falls back to the optX defaults
     * of 0, an empty string or false.
     */
    public static GiftInfo parse(JSONObject jsonObject) {
        GiftInfo giftInfo = null;
        try {
            giftInfo = new GiftInfo();
            giftInfo.setGiftId(jsonObject.getInt("gift_id"));
            giftInfo.setGiftName(jsonObject.getString("gift_name"));
            giftInfo.setGiveOutNum(jsonObject.optInt("give_out_num"));
            giftInfo.setTotalNum(jsonObject.getInt("total_num"));
            giftInfo.setGiftContent(trimLeadingBreaks(jsonObject
                    .optString("gift_content")));
            giftInfo.setUsage(trimLeadingBreaks(jsonObject.optString("usage")));
            giftInfo.setExpiredTime(jsonObject.optString("expired_time"));
            giftInfo.setFrom(jsonObject.optString("from"));
            giftInfo.setIntro(trimLeadingBreaks(jsonObject.optString("intro")));
            // When app_info is present but not an object, optJSONObject yields null and
            // parseAppInfo returns null, so appInfo stays null without failing the gift.
            if (jsonObject.has("app_info")) {
                JSONObject jsonObjectAppInfo = jsonObject
                        .optJSONObject("app_info");
                giftInfo.setAppInfo(parseAppInfo(jsonObjectAppInfo));
            }
            giftInfo.setSupported(jsonObject.optBoolean("is_supported"));
            giftInfo.setCodeValue(jsonObject.optString("code_value"));
            // Only a hot_flag equal to 1 marks the gift hot; an absent key reads as 0.
            giftInfo.setHot(jsonObject.optInt("hot_flag", 0) == 1);
        } catch (Exception e) {
            e.printStackTrace();
            giftInfo = null;
        }
        return giftInfo;
    }

    /**
     * Copies a fixed set of keys into a new AppInfo, using optX defaults for missing ones. The
     * download URL comes from download_inner and the package name from package.
     */
    private static AppInfo parseAppInfo(JSONObject jsonObject) {
        AppInfo appInfo = null;
        if (jsonObject != null) {
            appInfo = new AppInfo();
            try {
                appInfo.setPackageid(jsonObject.optString("packageid"));
                appInfo.setIconUrl(jsonObject.optString("icon"));
                appInfo.setPackageName(jsonObject.optString("package"));
                appInfo.setVersionCode(jsonObject.optInt("versioncode"));
                appInfo.setVersionName(jsonObject.optString("versionname"));
                appInfo.setSname(jsonObject.optString("sname"));
                appInfo.setDownloadUrl(jsonObject
                        .optString("download_inner"));
                appInfo.setSize(jsonObject.optString("size"));
                appInfo.setCateName(jsonObject.optString("catename"));
                // The install-state key is derived from package name and version code only when a
                // package name exists; otherwise it is left unset.
                if (!TextUtils.isEmpty(appInfo.getPackageName())) {
                    appInfo.setInstallState(AppUtils.makeAppKey(appInfo.getPackageName(), appInfo.getVersionCode()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                appInfo = null;
            }
        }
        return appInfo;
    }

    /**
     * Repeatedly drops one leading newline, tab, space or carriage return, or a whole lowercase
     * "<br>" tag, until something else comes first; for example, "\n<br> Gift" becomes "Gift".
     * Null or empty input is returned unchanged, and input made only of breaks ends as an empty
     * string.
     */
    private static String trimLeadingBreaks(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        while (true) {
            if (value.startsWith("\n")
                    || value.startsWith("\t")
                    || value.startsWith(" ")
                    || value.startsWith("\r")) {
                value = value.substring(1);
            } else if (value.startsWith("<br>")) {
                value = value.substring(4);
            } else {
                return value;
            }
        }
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int mGiftId) {
        this.giftId = mGiftId;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setGiftName(String name) {
        this.giftName = name;
    }

    public void setSupported(boolean isSupported) {
        this.supported = isSupported;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiveOutNum(int num) {
        this.giveOutNum = num;
    }

    public void setCodeValue(String code) {
        this.codeValue = code;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setTotalNum(int num) {
        this.totalNum = num;
    }

    public void setGiftContent(String content) {
        this.giftContent = content;
    }

    public boolean isHot() {
        return hot;
    }

    public String getCodeValue() {
        // An empty code or the literal text "NULL" reads as "0"; any other stored value is
        // returned as is.
        return TextUtils.isEmpty(codeValue) || TextUtils.equals(codeValue, "NULL") ? "0" : codeValue;
    }

    public void setUsage(String mUsage) {
        this.usage = mUsage;
    }

    public int getGiveOutNum() {
        return giveOutNum;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setFrom(String mFrom) {
        this.from = mFrom;
    }

    public String getGiftContent() {
        return giftContent;
    }

    public void setIntro(String mIntro) {
        this.intro = mIntro;
    }

    public String getUsage() {
        return usage;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public String getFrom() {
        return from;
    }

    public String getIntro() {
        return intro;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public String toString() {
        return "GameGiftInfo [mGiftId=" + giftId + ", mGiftName=" + giftName
                + ", mGiveOutNum=" + giveOutNum + ", mTotalNum=" + totalNum
                + ", mGiftContent=" + giftContent + ", mUsage=" + usage
                + ", mExpiredTime=" + expiredTime + ", mFrom=" + from
                + ", mIntro=" + intro + ", mApInfo=" + appInfo + "]";
    }
}
