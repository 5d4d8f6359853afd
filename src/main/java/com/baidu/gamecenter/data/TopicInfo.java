/*
 * Parses a topic from server JSON through two entry points that differ only in the image they
 * pick. parseTopic prefers img460 and falls back to img, while parseTopicSmallImg uses img280
 * alone. Both require a non-empty topicid and return null on any failure. Both fill the app list
 * with RelatedAppInfo entries from applist, skipping entries that fail that class's own checks.
 */
package com.baidu.gamecenter.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicInfo implements Serializable {
    /**
     * Starts as an empty list, so a topic without applist still has a non-null, empty list;
     * setAppList replaces it by reference.
     */
    protected ArrayList appList = new ArrayList();
    private String date;
    private String description;
    private String fromParam;
    private String hotDegree;
    private String imgUrl;
    private String topicId;
    private String topicName;
    private String type;

    public static TopicInfo parseTopic(JSONObject json) {
        if (json == null) {
            return null;
        }
        // After the null check, isError is the only route to null; it is set only by a caught
        // exception, and otherwise ret is returned even when applist was absent.
        boolean isError = false;
        TopicInfo ret = new TopicInfo();
        try {
            ret.setTopicId(json.optString("topicid"));
            ret.setTopicName(json.optString("topicname"));
            ret.setDate(json.optString("updatetime"));
            ret.setHotDegree(json.optString("hotdegree"));
            ret.setType(json.optString("type"));
            ret.setDescription(json.optString("description"));
            ret.setImgUrl(json.optString("img460"));
            // An empty img460, including a missing key, falls back to the img field; if both are
            // empty the URL stays empty.
            if (TextUtils.isEmpty(ret.getImgUrl())) {
                ret.setImgUrl(json.optString("img"));
            }
            ret.setFromParam(json.optString("f"));
            // The throw goes through the catch, so a missing topicid returns null instead of
            // propagating.
            if (TextUtils.isEmpty(ret.getTopicId())) {
                throw new Exception("parseFromJson topic info:empty topicid !!");
            } else if (json.has("applist")) {
                // getJSONArray throws when applist is not an array, and getJSONObject throws on a
                // non-object entry; either one rejects the whole topic.
                JSONArray relateds = json.getJSONArray("applist");
                int len = relateds.length();
                ArrayList<RelatedAppInfo> relatedPkg = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    RelatedAppInfo relatedInfo = RelatedAppInfo.parseFromJson(relateds.getJSONObject(i));
                    // Entries without packageid or docid come back null and are skipped, so 5
                    // entries with 2 invalid give a list of 3.
                    if (relatedInfo != null) {
                        relatedPkg.add(relatedInfo);
                    }
                }
                ret.setAppList(relatedPkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
        }
        if (isError) {
            return null;
        }
        return ret;
    }

    public static TopicInfo parseTopicSmallImg(JSONObject json) {
        if (json == null) {
            return null;
        }
        boolean isError = false;
        TopicInfo ret = new TopicInfo();
        try {
            ret.setTopicId(json.optString("topicid"));
            ret.setTopicName(json.optString("topicname"));
            ret.setDate(json.optString("updatetime"));
            ret.setHotDegree(json.optString("hotdegree"));
            ret.setType(json.optString("type"));
            ret.setDescription(json.optString("description"));
            // Unlike parseTopic there is no fallback, so a missing img280 leaves the image URL
            // empty.
            ret.setImgUrl(json.optString("img280"));
            ret.setFromParam(json.optString("f"));
            if (TextUtils.isEmpty(ret.getTopicId())) {
                throw new Exception("parseFromJson topic info:empty topicid !!");
            } else if (json.has("applist")) {
                JSONArray relateds = json.getJSONArray("applist");
                int len = relateds.length();
                ArrayList<RelatedAppInfo> relatedPkg = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    RelatedAppInfo relatedInfo = RelatedAppInfo.parseFromJson(relateds.getJSONObject(i));
                    if (relatedInfo != null) {
                        relatedPkg.add(relatedInfo);
                    }
                }
                ret.setAppList(relatedPkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
        }
        if (isError) {
            return null;
        }
        return ret;
    }

    public String getFromParam() {
        return this.fromParam;
    }

    public void setFromParam(String fromParam) {
        this.fromParam = fromParam;
    }

    public void setAppList(ArrayList appList) {
        this.appList = appList;
    }

    public String getTopicId() {
        return this.topicId;
    }

    public void setTopicId(String dktopicId) {
        this.topicId = dktopicId;
    }

    public String getTopicName() {
        return this.topicName;
    }

    public void setTopicName(String dktopicName) {
        this.topicName = dktopicName;
    }

    public String getDescription() {
        return this.description;
    }

    public void setType(String dktopicType) {
        this.type = dktopicType;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setDescription(String dktopicDescription) {
        this.description = dktopicDescription;
    }

    public String getDate() {
        return this.date;
    }

    public void setImgUrl(String dktopicImgUrl) {
        this.imgUrl = dktopicImgUrl;
    }

    public String getHotDegree() {
        return this.hotDegree;
    }

    public void setDate(String dktopicDate) {
        this.date = dktopicDate;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller show in this topic.
     */
    public List getAppList() {
        return this.appList;
    }

    public void setHotDegree(String dktopicHotDegree) {
        this.hotDegree = dktopicHotDegree;
    }

    @Override
    public String toString() {
        // Renders the app list through its toString, so each RelatedAppInfo appears with its own
        // summary.
        return "mTopicId:" + this.topicId + "\n" + "mTopicName:" + this.topicName + "\n" + "mDate:" + this.date + "\n" + "mHotDegree:" + this.hotDegree + "\n" + "mType:" + this.type + "\n" + "mDescription:" + this.description + "\n" + "mImgUrl:" + this.imgUrl + "\n" + "mFromParam=" + this.fromParam + " mAppList=" + this.appList.toString();
    }
}
