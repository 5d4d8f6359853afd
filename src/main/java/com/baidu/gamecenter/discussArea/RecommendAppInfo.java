/*
 * Wraps an AppInfo so that a recommended app can carry extra recommend fields while acting as an
 * AppInfo everywhere else. Each overridden method passes the call straight to delegate and returns
 * its result, so app data lives in the wrapped object and none of these methods touch the
 * wrapper's own inherited state. Only the recommend icon, name and package are stored on the
 * wrapper itself. fromJson is the parsing path: it builds the delegate with AppInfo.fromJson and
 * reads the package from the same JSON object.
 */
package com.baidu.gamecenter.discussArea;

import java.util.ArrayList;

import org.json.JSONObject;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.CategoryInfo;
import com.baidu.gamecenter.data.LaunchSource;
import com.baidu.gamecenter.myapp.AppItem;

public class RecommendAppInfo extends AppInfo{
    /**
     * The object that every overridden getter and setter reads from and writes to; if one AppInfo
     * is wrapped more than once, each wrapper sees the writes made through the others.
     */
    private AppInfo delegate;
    /**
     * The recommend fields are kept on the wrapper, not on the delegate, so two wrappers around
     * the same AppInfo can carry different values.
     */
    private String recommendIcon;
    private String recommendName;
    private String recommendPackage;
    
    /**
     * Leaves delegate null. Set it, as fromJson does, before calling any forwarded method.
     */
    public RecommendAppInfo(){
        
    }
    
    /**
     * Stores the given reference without copying, so later changes made directly on appInfo show
     * through the forwarded getters, and setters called on this wrapper change appInfo.
     */
    public RecommendAppInfo(AppInfo appInfo){  
        delegate = appInfo;
    }

    /**
     * AppInfo.fromJson reads the regular app fields from src, then optString reads
     * recommend_package, which becomes an empty string rather than null when the key is absent.
     */
    public static RecommendAppInfo fromJson(JSONObject src) {
        RecommendAppInfo item = new RecommendAppInfo();
         // Assigned before the item is returned, so callers get it with delegate already set to
         // whatever AppInfo.fromJson produced.
         item.delegate = AppInfo.fromJson(src);
         item.recommendPackage = src.optString("recommend_package");
         return item;
    }

    /**
     * Built entirely by the delegate, so the wrapper's recommend icon, name and package are not
     * passed into the resulting AppItem.
     */
    @Override
    public AppItem toMyApp() {
        return delegate.toMyApp();
    }

    @Override
    public void setTodayStrDownload(String todayStrDownload) {
        delegate.setTodayStrDownload(todayStrDownload);
    }

    @Override
    public void setImagePub(String uri) {
        delegate.setImagePub(uri);
    }

    /**
     * Both this and setHasGift go to the delegate, so the gift flag is read and written on the
     * same object.
     */
    @Override
    public boolean hasGift() {
        return delegate.hasGift();
    }

    @Override
    public String getImagePub() {
        return delegate.getImagePub();
    }

    @Override
    public void setPopularIndex(String popularIndex) {
        delegate.setPopularIndex(popularIndex);
    }

    /**
     * Paired with setTopupIndexValue below; both are handled by the delegate, so any mapping
     * between the value set and the index returned belongs to AppInfo.
     */
    @Override
    public int getTopupIndex() {
        return delegate.getTopupIndex();
    }

    @Override
    public void setReason(String reason) {
        delegate.setReason(reason);
    }

    @Override
    public String getPopularIndex() {
        return delegate.getPopularIndex();
    }

    @Override
    public void setDesc(String desc) {
        delegate.setDesc(desc);
    }

    @Override
    public String getReputation() {
        return delegate.getReputation();
    }

    @Override
    public void setBigImg(String bigImg) {
        delegate.setBigImg(bigImg);
    }

    @Override
    public String getNegative() {
        return delegate.getNegative();
    }

    /**
     * Despite the shared prefix, this writes into the delegate and leaves the wrapper's
     * recommendIcon, recommendName and recommendPackage unchanged.
     */
    @Override
    public void setRecommendReason(String reason) {
        delegate.setRecommendReason(reason);
    }

    /**
     * Launch source data is held by the delegate as well; setExtraInfo below writes to the same
     * object.
     */
    @Override
    public LaunchSource getExtraInfo() {
        return delegate.getExtraInfo();
    }

    @Override
    public void setReputation(String reputation) {
        delegate.setReputation(reputation);
    }

    @Override
    public String getBriefText() {
        return delegate.getBriefText();
    }

    @Override
    public void setNegative(String negative) {
        delegate.setNegative(negative);
    }

    @Override
    public String getFromParam() {
        return delegate.getFromParam();
    }

    @Override
    public void setBriefText(String des) {
        delegate.setBriefText(des);
    }

    @Override
    public String getTj() {
        return delegate.getTj();
    }

    @Override
    public void setFromParam(String fromParam) {
        delegate.setFromParam(fromParam);
    }

    @Override
    public String getBriefHi() {
        return delegate.getBriefHi();
    }

    @Override
    public void setTj(String tj) {
        delegate.setTj(tj);
    }

    /**
     * The three screenshot slots are forwarded one by one, each getter matched by the setter with
     * the same number.
     */
    @Override
    public String getScreenshot1() {
        return delegate.getScreenshot1();
    }

    @Override
    public void setBriefHi(String briefHi) {
        delegate.setBriefHi(briefHi);
    }

    @Override
    public String getScreenshot2() {
        return delegate.getScreenshot2();
    }

    @Override
    public void setScreenshot1(String screenshot1) {
        delegate.setScreenshot1(screenshot1);
    }

    @Override
    public String getScreenshot3() {
        return delegate.getScreenshot3();
    }

    @Override
    public void setScreenshot2(String screenshot2) {
        delegate.setScreenshot2(screenshot2);
    }

    @Override
    public String getTimeAxis() {
        return delegate.getTimeAxis();
    }

    @Override
    public void setScreenshot3(String screenshot3) {
        delegate.setScreenshot3(screenshot3);
    }

    @Override
    public void setRelateQuery(String relateQuery) {
        delegate.setRelateQuery(relateQuery);
    }

    /**
     * Its setter setAsset is forwarded too, so reads and writes of the asset flag meet in the
     * delegate.
     */
    @Override
    public boolean isAsset() {
        return delegate.isAsset();
    }

    @Override
    public ArrayList getFocusInfoList() {
        return delegate.getFocusInfoList();
    }

    @Override
    public void setTimeAxis(String timeAxis) {
        delegate.setTimeAxis(timeAxis);
    }

    @Override
    public void setAdvertiseImage(String advertiseImage) {
        delegate.setAdvertiseImage(advertiseImage);
    }

    @Override
    public String getAdvertiseImage() {
        return delegate.getAdvertiseImage();
    }

    /**
     * One of the recommend accessors that use only the wrapper's own fields, so it works even
     * before delegate is set.
     */
    public String getRecommendIcon() {
        return recommendIcon;
    }

    @Override
    public void setScore(float score) {
        delegate.setScore(score);
    }

    @Override
    public void setAladdinFlag(int aladdinFlag) {
        delegate.setAladdinFlag(aladdinFlag);
    }

    @Override
    public void setPrivilegeTime(long privilegeTime) {
        delegate.setPrivilegeTime(privilegeTime);
    }

    /**
     * Category data reaches the delegate as a CategoryInfo object, while the category id and name
     * also have their own forwarded setters below; how these relate is up to AppInfo.
     */
    @Override
    public void setCategory(CategoryInfo categoryInfo) {
        delegate.setCategory(categoryInfo);
    }

    @Override
    public void setExtraInfo(LaunchSource extraInfo) {
        delegate.setExtraInfo(extraInfo);
    }

    /**
     * Stored only on this wrapper, so the delegate, and anything built from it such as the result
     * of toMyApp, does not see it.
     */
    public void setRecommendIcon(String recommendIcon) {
        this.recommendIcon = recommendIcon;
    }

    @Override
    public void setPrivilegeBegin(boolean privilegeBegin) {
        delegate.setPrivilegeBegin(privilegeBegin);
    }

    public String getRecommendName() {
        return recommendName;
    }

    @Override
    public void setVersionCode(int versionCode) {
        delegate.setVersionCode(versionCode);
    }

    public void setRecommendName(String recommendName) {
        this.recommendName = recommendName;
    }

    @Override
    public void setAsset(boolean isAsset) {
        delegate.setAsset(isAsset);
    }

    /**
     * recommendPackage is the only recommend field fromJson fills; icon and name stay null until
     * their setters run.
     */
    public String getRecommendPackage() {
        return recommendPackage;
    }

    @Override
    public void setDiscussCount(int discussCount) {
        delegate.setDiscussCount(discussCount);
    }

    @Override
    public void setSname(String sname) {
        delegate.setSname(sname);
    }

    @Override
    public void setHasGift(boolean hasGift) {
        delegate.setHasGift(hasGift);
    }

    @Override
    public String getSname() {
        return delegate.getSname();
    }

    @Override
    public void setTopupIndexValue(int value) {
        delegate.setTopupIndexValue(value);
    }

    @Override
    public void setEditorComment(String editorComment) {
        delegate.setEditorComment(editorComment);
    }

    @Override
    public String getEditorComment() {
        return delegate.getEditorComment();
    }

    @Override
    public void setDocid(String docid) {
        delegate.setDocid(docid);
    }

    @Override
    public String getDocid() {
        return delegate.getDocid();
    }

    @Override
    public void setGroupid(String groupid) {
        delegate.setGroupid(groupid);
    }

    @Override
    public String getGroupid() {
        return delegate.getGroupid();
    }

    @Override
    public void setPackageid(String packageid) {
        delegate.setPackageid(packageid);
    }

    @Override
    public String getPackageid() {
        return delegate.getPackageid();
    }

    @Override
    public void setType(String type) {
        delegate.setType(type);
    }

    @Override
    public String getVersionName() {
        return delegate.getVersionName();
    }

    @Override
    public void setVersionName(String versionName) {
        delegate.setVersionName(versionName);
    }

    @Override
    public int getVersionCode() {
        return delegate.getVersionCode();
    }

    @Override
    public void setCateid(String cateid) {
        delegate.setCateid(cateid);
    }

    @Override
    public String getCateName() {
        return delegate.getCateName();
    }

    @Override
    public void setCateName(String cateName) {
        delegate.setCateName(cateName);
    }

    @Override
    public String getSize() {
        return delegate.getSize();
    }

    @Override
    public void setSize(String size) {
        delegate.setSize(size);
    }

    @Override
    public String getDownloadUrl() {
        return delegate.getDownloadUrl();
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        delegate.setDownloadUrl(downloadUrl);
    }

    @Override
    public String getUpdateTime() {
        return delegate.getUpdateTime();
    }

    @Override
    public void setUpdateTime(String updateTime) {
        delegate.setUpdateTime(updateTime);
    }

    @Override
    public String getIconUrl() {
        return delegate.getIconUrl();
    }

    @Override
    public void setIconUrl(String iconUrl) {
        delegate.setIconUrl(iconUrl);
    }

    @Override
    public String getIconHdpi() {
        return delegate.getIconHdpi();
    }

    @Override
    public void setIconHdpi(String iconHdpi) {
        delegate.setIconHdpi(iconHdpi);
    }

    @Override
    public String getSignMd5() {
        return delegate.getSignMd5();
    }

    @Override
    public void setSignMd5(String signMd5) {
        delegate.setSignMd5(signMd5);
    }

    /**
     * The delegate's package name, a value separate from the recommendPackage that fromJson reads.
     */
    @Override
    public String getPackageName() {
        return delegate.getPackageName();
    }

    @Override
    public void setPackageName(String packageName) {
        delegate.setPackageName(packageName);
    }

    @Override
    public float getScore() {
        return delegate.getScore();
    }

    /**
     * The score count travels as a string, unlike the float passed to setScore and returned by
     * getScore.
     */
    @Override
    public void setScoreCount(String scoreCount) {
        delegate.setScoreCount(scoreCount);
    }

    @Override
    public String getScoreCount() {
        return delegate.getScoreCount();
    }

    @Override
    public void setAllDownload(String allDownload) {       
        delegate.setAllDownload(allDownload);
    }

    @Override
    public String getAllDownload() {
        return delegate.getAllDownload();
    }

    @Override
    public void setPlatformVersion(String platformVersion) {
        delegate.setPlatformVersion(platformVersion);
    }

    /**
     * Install state is held by the delegate, so setInstallState on the wrapper also changes it for
     * the wrapped AppInfo.
     */
    @Override
    public String getInstallState() {
        return delegate.getInstallState();
    }

    @Override
    public void setInstallState(String installState) {
        delegate.setInstallState(installState);
    }

    @Override
    public String getOfficialIconUrl() {
        return delegate.getOfficialIconUrl();
    }

    @Override
    public void setOfficialIconUrl(String officialIconUrl) {
        delegate.setOfficialIconUrl(officialIconUrl);
    }

    @Override
    public String getAdIconUrl() {
        return delegate.getAdIconUrl();
    }

    @Override
    public void setAdIconUrl(String adIconUrl) {
        delegate.setAdIconUrl(adIconUrl);
    }

    @Override
    public String getSecurityIconUrl() {
        return delegate.getSecurityIconUrl();
    }

    @Override
    public void setSecurityIconUrl(String securityIconUrl) {
        delegate.setSecurityIconUrl(securityIconUrl);
    }

    @Override
    public String getYunyingTag() {
        return delegate.getYunyingTag();
    }

    @Override
    public void setYunyingTag(String yunyingTag) {
        delegate.setYunyingTag(yunyingTag);
    }

    /**
     * Delegates, so the text describes only the wrapped AppInfo and leaves out the recommend
     * fields; it throws NullPointerException if delegate was never set.
     */
    @Override
    public String toString() {
        return delegate.toString();
    }
    

}
