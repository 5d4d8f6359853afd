package com.baidu.gamecenter.desktopshortcut;

import android.text.TextUtils;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.util.AppUtils;

import org.json.JSONObject;

public class RubbleAppInfo {
    /**
     * Not read from JSON; ShowTaggedItemRunnable records it as the scraped item's id with type 1.
     */
    private long id;
    /**
     * package id
     */
    private String pid;
    /**
     * download url
     */
    private String dinner;
    /**
     * Filled from the image_pub key as plain text.
     */
    private String imagePub;
    /**
     * app version code
     */
    private String versionCode;
    private String iconSource;
    /**
     * Filled from the today_download_pid key.
     */
    private String tdp;
    /**
     * sign md5
     */
    private String signMd5;
    /**
     * Filled from the rotate key and kept as a string.
     */
    private String rotate;
    /**
     * Filled from cateid; passed to AppInfo as its category id.
     */
    private String cateId;
    /**
     * app size
     */
    private String appSize;
    /**
     * gid
     */
    private String groupId;
    /**
     * app package name
     */
    private String packageName;
    /**
     * docid
     */
    private String docId;
    /**
     * app version name
     */
    private String versionName;
    /**
     * Filled from manual_brief.
     */
    private String manualBrief;
    /**
     * Filled from iconhigh; one of several icon URLs kept side by side.
     */
    private String iconHigh;
    /**
     * category name
     */
    private String cateName;
    /**
     * Filled with optInt of all_download_pid, so a missing or non-numeric value becomes 0.
     */
    private int adp;
    /**
     * Filled from iconhdpi.
     */
    private String iconHdpi;
    /**
     * app type
     */
    private String appType;
    /**
     * Filled from the icon key, separate from iconSource.
     */
    private String appIcon;
    /**
     * app name
     */
    private String sname;
    /**
     * Filled from iconlow.
     */
    private String iconLow;
    /**
     * Filled from score as text; no numeric parsing is done.
     */
    private String score;
    /**
     * Filled from all_download as a string, unlike adp, which is parsed as an int.
     */
    private String allDownload;
    /**
     * Filled from the img key.
     */
    private String imageUrl;

    /**
     * Never set by fromJson; it stays null until setImagePath is called, and toString prints it.
     */
    private String imagePath;

    public String getScore() {
        return score;
    }

    public String getAllDownload() {
        return allDownload;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Copies only the fields AppInfo takes. imagePub, tdp, rotate, groupId, manualBrief, the icon
     * variants, adp, appType, score, allDownload, imageUrl and imagePath are not carried over.
     * versionCode must parse as a decimal integer, or Integer.valueOf throws
     * NumberFormatException; fromJson stores 0 where the server gives none.
     */
    public AppInfo toDownloadItem() {
        AppInfo info = new AppInfo();
        info.setPackageid(pid);
        info.setDownloadUrl(dinner);
        info.setVersionCode(Integer.valueOf(versionCode));
        info.setIconUrl(iconSource);
        info.setSignMd5(signMd5);
        info.setCateid(cateId);
        info.setSize(appSize);
        info.setPackageName(packageName);
        info.setDocid(docId);
        info.setVersionName(versionName);
        info.setCateName(cateName);
        info.setSname(sname);
        // versionCode is parsed a second time here. With the 0 that fromJson stores for an absent
        // code, the key is built from the package name and 0.
        info.setInstallState(AppUtils.makeAppKey(packageName,
                Integer.valueOf(versionCode)));
        return info;
    }

    public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
    
    public void setAdp(int adp) {
        this.adp = adp;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getImagePath() {
		return imagePath;
	}
    
    public void setDinner(String dinner) {
        this.dinner = dinner;
    }

    public String getPid() {
        return pid;
    }

    public void setImagePub(String imagePub) {
        this.imagePub = imagePub;
    }

    public String getDinner() {
        return dinner;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getImagePub() {
        return imagePub;
    }

    public void setIconSource(String iconSource) {
        this.iconSource = iconSource;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setTdp(String tdp) {
        this.tdp = tdp;
    }

    public String getIconSource() {
        return iconSource;
    }

    public void setSignMd5(String signMd5) {
        this.signMd5 = signMd5;
    }

    public String getTdp() {
        return tdp;
    }

    public void setRotate(String rotate) {
        this.rotate = rotate;
    }

    public String getSignMd5() {
        return signMd5;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getRotate() {
        return rotate;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getCateId() {
        return cateId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDocId() {
        return docId;
    }

    public void setManualBrief(String manualBrief) {
        this.manualBrief = manualBrief;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setIconHigh(String iconHigh) {
        this.iconHigh = iconHigh;
    }

    public String getManualBrief() {
        return manualBrief;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getIconHigh() {
        return iconHigh;
    }

    public void setIconHdpi(String iconHdpi) {
        this.iconHdpi = iconHdpi;
    }

    public String getCateName() {
        return cateName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public int getAdp() {
        return adp;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getIconHdpi() {
        return iconHdpi;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getAppType() {
        return appType;
    }

    public void setIconLow(String iconLow) {
        this.iconLow = iconLow;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSname() {
        return sname;
    }

    public void setAllDownload(String allDownload) {
        this.allDownload = allDownload;
    }

    public String getIconLow() {
        return iconLow;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns null when json is null or any required field is empty; otherwise it returns a fully
     * filled record. Each required field is checked right after it is read, so the first empty one
     * stops parsing, and the partial object is discarded in the catch.
     */
    public static RubbleAppInfo fromJson(JSONObject json) {
        RubbleAppInfo info = null;
        if (json != null) {
            try {
                info = new RubbleAppInfo();
                // optString gives an empty string for a missing key, which the TextUtils.isEmpty
                // checks below treat as absent.
                info.setPid(json.optString("packageid"));
                info.setDinner(json.optString("download_inner"));
                // A record without a download_inner value is rejected by throwing into the catch
                // below.
                if (TextUtils.isEmpty(info.getDinner())) {
                    throw new Exception("download_inner error");
                }
                info.setImagePub(json.optString("image_pub"));
                // optInt gives 0 for a missing or non-numeric code, so toDownloadItem can parse it.
                info.setVersionCode(String.valueOf(json.optInt("versioncode")));
                info.setIconSource(json.optString("icon_source"));
                info.setTdp(json.optString("today_download_pid"));
                info.setSignMd5(json.optString("signmd5"));
                info.setRotate(json.optString("rotate"));
                info.setCateId(json.optString("cateid"));
                info.setAppSize(json.optString("size"));
                // Size is required. For example, a record with "size": "" or no size key at all
                // ends up returning null.
                if (TextUtils.isEmpty(info.getAppSize())) {
                    throw new Exception("app size error");
                }
                info.setGroupId(json.optString("groupid"));
                info.setPackageName(json.optString("package"));
                // Package name and, further down, sname are required in the same way; a record
                // missing either returns null.
                if (TextUtils.isEmpty(info.getPackageName())) {
                    throw new Exception("packagename error");
                }
                info.setDocId(json.optString("docid"));
                info.setVersionName(json.optString("versionname"));
                info.setManualBrief(json.optString("manual_brief"));
                info.setIconHigh(json.optString("iconhigh"));
                info.setCateName(json.optString("catename"));
                // all_download_pid is read as an int, while all_download below is read as a
                // string.
                info.setAdp(json.optInt("all_download_pid"));
                info.setIconHdpi(json.optString("iconhdpi"));
                info.setAppType(json.optString("type"));
                info.setAppIcon(json.optString("icon"));
                info.setSname(json.optString("sname"));
                if (TextUtils.isEmpty(info.getSname())) {
                    throw new Exception("sname error");
                }
                info.setIconLow(json.optString("iconlow"));
                info.setScore(json.optString("score"));
                info.setAllDownload(json.optString("all_download"));
                info.setImageUrl(json.optString("img"));
            } catch (Exception e) {
                // 数据不完整时不返回对象
                info = null;
                // After the stack trace is printed, null is returned, so callers have to treat
                // null as a rejected record.
                e.printStackTrace();
            }
        }
        return info;
    }

    @Override
    public String toString() {
        // Builds a StringBuffer of every field in declaration order. The labels use m-prefixed
        // names that do not always match the fields; for example, groupId prints as mGid.
        StringBuffer sb = new StringBuffer();
        sb.append("RubbleAppInfo [mId=").append(id).append(", mPid=")
                .append(pid).append(", mDinner=").append(dinner)
                .append(", mImagePub=").append(imagePub)
                .append(", mVersionCode=").append(versionCode)
                .append(", mIconSource=").append(iconSource).append(", mTdp=")
                .append(tdp).append(", mSignMd5=").append(signMd5)
                .append(", mRotate=").append(rotate).append(", mCateId=")
                .append(cateId).append(", mAppSize=").append(appSize)
                .append(", mGid=").append(groupId).append(", mPackageName=")
                .append(packageName).append(", mDocid=").append(docId)
                .append(", mVersionName=").append(versionName)
                .append(", mManualBrief=").append(manualBrief)
                .append(", mIconHigh=").append(iconHigh)
                .append(", mCateName=").append(cateName).append(", mAdp=")
                .append(adp).append(", mIconHdpi=").append(iconHdpi)
                .append(", mAppType=").append(appType).append(", mAppIcon=")
                .append(appIcon).append(", mSname=").append(sname)
                .append(", mIconLow=").append(iconLow).append(", mScore=")
                .append(score).append(", mAllDownload=").append(allDownload)
                .append(", mImagUrl=").append(imageUrl)
                .append(", mImagePath=").append(imagePath)
                .append("]");
        return sb.toString();
    }

}
