/*
 * Holds one discussion-area item read from JSON and is Serializable, so it can be passed around
 * whole. parseInfo reads the top-level fields and keeps only usable picture URLs. It builds
 * optional AppInfo, ServerTestInfo and GiftInfo objects from nested objects, then checks the
 * result with isValid. It returns null when "type" is missing or not an int, or when validation
 * fails, so callers must handle null. The gift is given the same AppInfo instance as the item.
 */
package com.baidu.gamecenter.discussArea;

import android.text.TextUtils;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscussInfo implements Serializable {

    private String title;
    private int type;
    private String timestamp;
    /**
     * A raw list of picture URL strings. It starts empty, so parseInfo can append to it and
     * callers can check its size without a null test.
     */
    private ArrayList pictures = new ArrayList();
    private long duration;
    private String videoUrl;
    private String from;
    private String source;
    private AppInfo appInfo;
    private int recommendType;
    private String brief;
    private int detailType;
    private String id;
    private int supportNum;
    private ServerTestInfo serverTest;
    private GiftInfo gift;

    public DiscussInfo() {
    }

    /**
     * Only "type" is read with getInt, so only that field throws when it is absent; the other
     * fields use opt* and fall back to an empty string, 0 or null.
     */
    public static DiscussInfo parseInfo(JSONObject root) {
        DiscussInfo info = null;
        try {
            info = new DiscussInfo();
            info.setTitle(root.optString("title"));
            info.setType(root.getInt("type"));
            info.setTimestamp(root.optString("ctime"));
            JSONArray pics = root.optJSONArray("pictures");
            if (pics != null && pics.length() > 0) {
                for (int i = 0; i < pics.length(); i++) {
                    String url = pics.optString(i);
                    // Skips empty entries and the literal strings "null" and "NULL"; for example
                    // ["a.png","null",""] keeps only "a.png".
                    if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, "null")
                            && !TextUtils.equals(url, "NULL")) {
                        info.getPictures().add(url);
                    }
                }
            }
            info.setDuration(root.optLong("duration"));
            info.setVideoUrl(root.optString("video_src"));
            info.setFrom(root.optString("from"));
            // The "f" value is stored as the source here and also becomes the app's from param
            // below.
            info.setSource(root.optString("f"));
            info.setSupportNum(root.optInt("support_num"));
            JSONObject appInfoObj = root.optJSONObject("app_info");
            if (appInfoObj != null) {
                info.appInfo = new AppInfo();
                info.appInfo.setSname(appInfoObj.optString("app_name"));
                info.appInfo.setPackageid(appInfoObj.optString("packageid"));
                info.appInfo.setIconUrl(appInfoObj.optString("icon"));
                info.appInfo.setPackageName(appInfoObj.optString("package"));
                info.appInfo.setVersionCode(appInfoObj.optInt("versioncode"));
                info.appInfo.setDownloadUrl(appInfoObj.optString("download_inner"));
                info.appInfo.setSize(appInfoObj.optString("size"));
                info.appInfo.setCateName(appInfoObj.optString("catename"));
                info.appInfo.setVersionName(appInfoObj.optString("versionname"));
                info.appInfo.setFromParam(root.optString("f"));
                // When "sname" is present it replaces app_name, even if it is empty.
                if (appInfoObj.has("sname")) {
                    info.appInfo.setSname(appInfoObj.optString("sname"));
                }
                // The install-state key comes from the package name and version code through
                // makeAppKey, the same helper AppDiscussProvider uses to build its key.
                info.appInfo.setInstallState(AppUtils.makeAppKey(info.appInfo.getPackageName(),
                        info.appInfo.getVersionCode()));
            }
            info.setRecommendType(root.optInt("recommend_type"));
            info.setBrief(root.optString("summary"));
            info.setDetailType(root.optInt("detail_data_type"));
            info.setId(root.optString("id"));
            JSONObject serverObj = root.optJSONObject("server_or_test");
            if (serverObj != null) {
                info.serverTest = new ServerTestInfo();
                info.serverTest.date = serverObj.optString("date");
                info.serverTest.hint = serverObj.optString("hint");
                info.serverTest.timestamp = serverObj.optLong("tm");
            }
            JSONObject giftObj = root.optJSONObject("gift");
            if (giftObj != null) {
                info.gift = GiftInfo.parse(giftObj);
                // The gift is linked to this item's appInfo, which stays null if there was no
                // app_info object.
                info.gift.setAppInfo(info.appInfo);
            }
            // isValid reads fields set above, so it has to run after all parsing is done.
            if (!info.isValid()) {
                info = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the stack trace is printed and null is returned.
            info = null;
        }
        return info;
    }

    /**
     * Types 7 and 8 need an app with a non-empty short name and a server_or_test block with a
     * non-empty hint; every other type passes. For example, a type 7 item without server_or_test
     * fails, and parseInfo returns null for it.
     */
    private boolean isValid() {
        return !(type == 7 || type == 8)
                || (appInfo != null && !TextUtils.isEmpty(appInfo.getSname()) && serverTest != null && !TextUtils
                        .isEmpty(serverTest.hint));
    }

    public int getSupportNum() {
        return this.supportNum;
    }

    public void setSupportNum(int num) {
        this.supportNum = num;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAppInfo(AppInfo info) {
        this.appInfo = info;
    }

    public void setGift(GiftInfo gift) {
        this.gift = gift;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPictures(ArrayList pictures) {
        this.pictures = pictures;
    }

    public String getTitle() {
        return this.title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTimestamp(String timeStamp) {
        this.timestamp = timeStamp;
    }

    public int getType() {
        return type;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public ArrayList getPictures() {
        return this.pictures;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getFrom() {
        return from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public String getBrief() {
        return brief;
    }

    public String getId() {
        return id;
    }

    public ServerTestInfo getServerTest() {
        return serverTest;
    }

    public AppInfo getAppInfo() {
        return this.appInfo;
    }

    public GiftInfo getGift() {
        return gift;
    }

    @Override
    public String toString() {
        // When there is no app info, the app name and package id are written as empty strings.
        StringBuilder sb = new StringBuilder();
        sb.append("DiscussInfo [mTitle=").append(title).append(", mType=").append(type)
                .append(", mTimestamp=")
                .append(timestamp).append(", mPics=").append(pictures.toString())
                .append(", mDuration=")
                .append(duration).append(", mVideoUrl=").append(videoUrl)
                .append(", mFrom=").append(from)
                .append(", mAppName=").append(appInfo == null ? "" : appInfo.getSname())
                .append(", mAppPackageId=")
                .append(appInfo == null ? "" : appInfo.getPackageid()).append(", mRecommendType=")
                .append(recommendType).append(", mBrief=").append(brief)
                .append(", mDetailType=")
                .append(detailType).append(", mId=").append(id).append("]");
        return sb.toString();
    }
}
