/*
 * Holds app details attached to a suggestion, parsed from JSON. A new instance has every string
 * set to "" and versionCode set to 0. fromJson uses optString and optInt, so a missing key yields
 * "" or 0 rather than an exception, and a null object yields null.
 */
package com.baidu.gamecenter.search;

import org.json.JSONObject;

public class SpecialAppInfo
{
    public String packageId;
    public String appName;
    public String appSize;
    public String categoryName;
    public String iconUrl;
    public String officialIconUrl;
    public String versionName;
    public String packageName;
    public int versionCode;
    
    public SpecialAppInfo() {
        this.packageId = "";
        this.appName = "";
        this.appSize = "";
        this.categoryName = "";
        this.iconUrl = "";
        this.officialIconUrl = "";
        this.versionName = "";
        this.packageName = "";
        this.versionCode = 0;
    }
    
    /**
     * Several JSON keys differ from the field names: "sname" fills appName, "catename" fills
     * categoryName and "package" fills packageName.
     */
    public static SpecialAppInfo fromJson(final JSONObject jsonObject) {
        SpecialAppInfo instance = null;
        if (jsonObject == null) {
            instance = null;
        }
        else {
            instance = new SpecialAppInfo();
            instance.appName = jsonObject.optString("sname");
            instance.appSize = jsonObject.optString("size");
            instance.categoryName = jsonObject.optString("catename");
            instance.iconUrl = jsonObject.optString("iconurl");
            instance.officialIconUrl = jsonObject.optString("official_icon_url");
            instance.packageId = jsonObject.optString("packageid");
            instance.versionName = jsonObject.optString("versionname");
            instance.packageName = jsonObject.optString("package");
            instance.versionCode = jsonObject.optInt("versioncode");
        }
        return instance;
    }
    
    /**
     * Includes six fields; categoryName, packageName and versionCode are not printed.
     */
    public String toString() {
        return "SpecialAppInfo :mPackageId =" + this.packageId + " mAppName =" + this.appName + " mAppSize = " + this.appSize + " mIconUrl =" + this.iconUrl + " mOfficalIconUrl =" + this.officialIconUrl + " mVersionName =" + this.versionName;
    }
}
