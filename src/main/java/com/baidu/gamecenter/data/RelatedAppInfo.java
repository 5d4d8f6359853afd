/*
 * Holds one app referenced by another item, read from server JSON by parseFromJson. Every field is
 * copied with optString or optInt, so missing keys become empty strings or 0. An entry is accepted
 * only when both packageid and docid are non-empty; otherwise null is returned, and TopicInfo
 * skips such entries.
 */
package com.baidu.gamecenter.data;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class RelatedAppInfo implements Serializable {
    public String docId;
    public String downloadCount;
    public String fromParam;
    public String groupId;
    private String innerDownload;
    public String packageId;
    public String packageName;
    public int score;
    public String shortName;
    private String signMd5;
    public String size;
    private String statTag;
    private String versionName;
    public int versionCode;
    public String icon;

    /**
     * A null json returns null before anything is read.
     */
    public static RelatedAppInfo parseFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        RelatedAppInfo ret = new RelatedAppInfo();
        ret.packageId = json.optString("packageid");
        ret.groupId = json.optString("groupid");
        ret.docId = json.optString("docid");
        ret.shortName = json.optString("sname");
        ret.icon = json.optString("icon");
        ret.packageName = json.optString("package");
        ret.versionCode = json.optInt("versioncode");
        ret.versionName = json.optString("versionname");
        ret.size = json.optString("size");
        ret.downloadCount = json.optString("all_download");
        ret.score = json.optInt("score");
        ret.fromParam = json.optString("f");
        ret.innerDownload = json.optString("download_inner");
        ret.signMd5 = json.optString("signmd5");
        ret.statTag = json.optString("tj");
        // The check runs after all fields are read, so an entry with packageid "42" but no docid
        // is still rejected as a whole.
        if (TextUtils.isEmpty(ret.packageId) || TextUtils.isEmpty(ret.docId)) {
            return null;
        }
        return ret;
    }

    @Override
    public String toString() {
        // Debug text only; it leaves out the private fields versionName, innerDownload, signMd5
        // and statTag.
        return "Relate : packageid =" + this.packageId + ";" + "groupid =" + this.groupId + ";" + "docid =" + this.docId + ";" + "sname =" + this.shortName + ";" + "icon =" + this.icon + ";" + "pkg =" + this.packageName + "; " + "versioncode = " + this.versionCode + "; " + "size =" + this.size + ";" + "downloadnum =" + this.downloadCount + " score =" + this.score + "; " + "frompram =" + this.fromParam;
    }
}
