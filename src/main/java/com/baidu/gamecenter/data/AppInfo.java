/*
 * Models one app entry and builds it from server JSON in fromJson, which fills every field through
 * its setters and returns null when a required key is empty or any step throws. Some setters
 * reshape their input: setEditorComment blanks the literal "null", and setPopularIndex drops a
 * leading character. The stored installState and the AppItem key built by toMyApp both come from
 * AppUtils.makeAppKey over package name and version code. Instances are Serializable and carry
 * many display strings beside the download fields.
 */
package com.baidu.gamecenter.data;

import android.text.TextUtils;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInfo implements Serializable
{
	private String sname;
	/**
	 * -1 when "aladdin_flag" is absent or empty, otherwise its integer value.
	 */
	private int aladdinFlag;
	private String docid;
	private String groupid;
	private String packageid;
	private String type;
	private String versionName;
	private int versionCode;
	private String cateid;
	private String cateName;
	private String size;
	private String downloadUrl;
	private String updateTime;
	private String iconUrl;
	private String iconHdpi;
	private String signMd5;
	private String packageName;
	private String todayStrDownload;
	/**
	 * The server value divided by 20, so 90 becomes 4.5.
	 */
	private float score;
	private String scoreCount;
	private String allDownload;
	/**
	 * Set from "manual_short_brief" and then overwritten by a non-empty "manual_brief"; the
	 * literal "null" in any letter case is stored as empty.
	 */
	private String editorComment;
	private String yunyingTag;
	private String officialIconUrl;
	private String adIconUrl;
	private String securityIconUrl;
	private String platformVersion;
	/**
	 * Pairs of (type, content) from "focus_info", in array order.
	 */
	private ArrayList focusInfoList;
	/**
	 * True when "gift_title" is non-empty.
	 */
	private boolean hasGift;
	private CategoryInfo category;
	private LaunchSource extraInfo;
	private String tj;
	private String fromParam;
	/**
	 * Stays 0 unless "app_quality" is all digits; 30 or more makes hasBadge true.
	 */
	private int appQuality;
	private String imagePub;
	private String qualityIconUrl;
	private boolean isAsset;

	public AppInfo()
	{
		super();
		focusInfoList = new ArrayList();
	}
	
	/**
	 * Returns null for a null object, for an empty "docid", "download_inner", "package" or
	 * "sname", and for anything thrown while parsing, since the catch swallows it and discards the
	 * half-filled object.
	 */
	public static AppInfo fromJson(JSONObject jsonData)
	{
		if(jsonData == null) return null;

		AppInfo appInfo = new AppInfo();
		try
		{
			String aladdin_flag = jsonData.optString("aladdin_flag");
			// Integer.valueOf on a non-numeric flag throws, so such an entry is rejected as a
			// whole.
			appInfo.setAladdinFlag(TextUtils.isEmpty(aladdin_flag) ? -1 : Integer.valueOf(aladdin_flag));
			appInfo.setAllDownload(jsonData.optString("all_download"));
			appInfo.setAsset(jsonData.optBoolean("isasset"));
			appInfo.setCateid(jsonData.optString("cateid"));
			appInfo.setCateName(jsonData.optString("catename"));
			appInfo.setDocid(jsonData.optString("docid"));
			// Each required key is checked right after it is set, so a rejected entry stops before
			// the remaining keys are read.
			if(TextUtils.isEmpty(appInfo.getDocid()))
			{
				throw new Exception("parse app, docid error!");
			}

			appInfo.setDownloadUrl(jsonData.optString("download_inner"));
			if(TextUtils.isEmpty(appInfo.getDownloadUrl()))
			{
				throw new Exception("parse app, downloadUrl error!");
			}

			appInfo.setGroupid(jsonData.optString("groupid"));
			appInfo.setIconUrl(jsonData.optString("icon"));
			appInfo.setIconHdpi(jsonData.optString("iconhdpi"));
			// A non-empty "icon_source" takes precedence over "iconhdpi".
			if(!TextUtils.isEmpty(jsonData.optString("icon_source")))
			{
				appInfo.setIconHdpi(jsonData.optString("icon_source"));
			}
			appInfo.setPackageName(jsonData.optString("package"));
			if(TextUtils.isEmpty(appInfo.getPackageName()))
			{
				throw new Exception("parse app, packageName error!");
			}

			appInfo.setPackageid(jsonData.optString("packageid"));
			appInfo.setPlatformVersion(jsonData.optString("platform_version"));
			// optInt yields 0 for a missing score, giving 0.0; 70 gives 3.5.
			appInfo.setScore(jsonData.optInt("score") / 20F);
			appInfo.setScoreCount(jsonData.optString("score_count"));
			appInfo.setSignMd5(jsonData.optString("signmd5"));
			appInfo.setSize(jsonData.optString("size"));
			appInfo.setType(jsonData.optString("type"));
			appInfo.setUpdateTime(jsonData.optString("updatetime"));
			appInfo.setVersionCode(jsonData.optInt("versioncode"));
			appInfo.setVersionName(jsonData.optString("versionname"));

			appInfo.setSname(jsonData.optString("sname"));
			if(TextUtils.isEmpty(appInfo.getSname()))
			{
				throw new Exception("parse app, sname error!");
			}

			appInfo.setEditorComment(jsonData.optString("manual_short_brief"));
			appInfo.setYunyingTag(jsonData.optString("yunying_tagurl"));
			appInfo.setOfficialIconUrl(jsonData.optString("official_icon_url"));
			appInfo.setAdIconUrl(jsonData.optString("ad_icon_url"));
			appInfo.setSecurityIconUrl(jsonData.optString("security_icon_url"));
			appInfo.setTodayStrDownload(jsonData.optString("today_strDownload"));
			// installState holds the app key, built from the package name and version code set
			// above, so this line must stay after both setters.
			appInfo.setInstallState(AppUtils.makeAppKey(appInfo.getPackageName(), appInfo.getVersionCode()));
			appInfo.setQualityIconUrl(jsonData.optString("quality_icon_url"));
			if(jsonData.has("focus_info"))
			{
				JSONArray localArrayNode = jsonData.optJSONArray("focus_info");
				if(localArrayNode != null)
				{
					int len = localArrayNode.length();
					for(int i = 0; i < len; i++)
					{
						// A null element, or index content that is not a number after its first
						// character, throws and rejects the whole app.
						JSONObject childObj = localArrayNode.optJSONObject(i);
						String type = childObj.optString("type");
						String content = childObj.optString("content");
						if(TextUtils.equals(type, "index"))
						{
							// Drops the first character and reparses the rest, which also strips
							// leading zeros: "x007" becomes "7".
							content = String.valueOf(Integer.valueOf(content.substring(1)));
						}
						appInfo.focusInfoList.add(new Pair(type, content));
					}
				}
			}
			
			String manual_brief = jsonData.optString("manual_brief");
			// Replaces the comment from "manual_short_brief" only when non-empty.
			if(!TextUtils.isEmpty(manual_brief))
			{
				appInfo.setEditorComment(manual_brief);
			}
			
			// getJSONObject throws when "category" is not an object, which rejects the app, unlike
			// the opt calls around it.
			if(jsonData.has("category")) appInfo.setCategory(CategoryInfo.parseFromJson(jsonData.getJSONObject("category")));
			appInfo.setAdvertiseImage(jsonData.optString("advertise_image"));
			appInfo.setTj(jsonData.optString("tj"));
			appInfo.setFromParam(jsonData.optString("f"));
			appInfo.setBriefHi(jsonData.optString("brief_hi", ""));

			appInfo.setScreenshot1(jsonData.optString("screenshot1"));
			appInfo.setScreenshot3(jsonData.optString("screenshot3"));
			appInfo.setPersonalImg(jsonData.optString("personal_img"));
			appInfo.setTimeAxis(jsonData.optString("time_axis"));
			appInfo.setScreenshot2(jsonData.optString("screenshot2"));
			appInfo.setRelateQuery(jsonData.optString("relate_query"));

			appInfo.setRecommendReason(jsonData.optString("recommend_reason"));
			appInfo.setReputation(jsonData.optString("reputation"));
			appInfo.setNegative(jsonData.optString("negative"));
			appInfo.setPrivilegeTime(jsonData.optLong("privilegetime"));
			// Only the value 1 sets the flag; 0, 2 or a missing key give false.
			appInfo.setPrivilegeBegin(jsonData.optInt("privilegebegin")==1);
			appInfo.setBigImg(jsonData.optString("big_img"));
			
			appInfo.setDesc(jsonData.optString("desc"));
			appInfo.setReason(jsonData.optString("reason"));
			appInfo.setPopularIndex(jsonData.optString("popular_index"));
			appInfo.setTopupIndexValue(jsonData.optInt("topup_index"));
			appInfo.setDiscussCount(jsonData.optInt("discusscount"));
			appInfo.setImagePub(jsonData.optString("image_pub"));
			appInfo.setHasGift(!TextUtils.isEmpty(jsonData.optString("gift_title")));
			String app_quality = jsonData.optString("app_quality");
			// Only plain digit strings reach parseInt; one too long for an int throws and rejects
			// the app.
			if(!TextUtils.isEmpty(app_quality) && TextUtils.isDigitsOnly(app_quality)){

				appInfo.setAppQuality(Integer.parseInt(app_quality));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}

		return appInfo;
	}

	private String reason;

	private String screenshot1;

	private String screenshot3;

	private String screenshot2;

	private String timeAxis;

	private String reputation;

	private String negative;

	private String advertiseImage;

	private String briefText;

	private String briefHi;

	private String recommendReason;

	private String relateQuery;

	private String desc;

	private boolean privilegeBegin;

	/**
	 * From "privilegetime" through optLong, 0 when absent.
	 */
	private long privilegeTime;

	private String personalImg;

	private String bigImg;

	private int discussCount;

	private String popularIndex;

	/**
	 * From "topup_index", 0 when absent.
	 */
	private int topupIndex;


	/**
	 * Copies the fields needed for a download into a new AppItem. The float score is truncated, so
	 * 4.5 becomes 4.
	 */
	public AppItem toMyApp()
	{
		AppItem myApp = new AppItem();

		myApp.name = this.downloadUrl;
		myApp.docId = this.docid;
		myApp.versionName = this.versionName;
		myApp.setPackageName(this.packageName);
		myApp.icon = this.iconUrl;
		myApp.setScore((int) this.score);
		myApp.setAppName(this.sname);
		myApp.versionCode = this.versionCode;
		myApp.setSignMd5(this.signMd5);
		myApp.url = this.tj;
		myApp.packageName = this.fromParam;
		// Same key that fromJson stores as installState, so the two match as long as package name
		// and version code are unchanged.
		myApp.setKey(AppUtils.makeAppKey(this.packageName, this.versionCode));
		myApp.setApkSizeText(this.size);
		myApp.setDownloadNum(this.allDownload);

		return myApp;
	}
	
	public void setTodayStrDownload(String todayStrDownload)
	{
		this.todayStrDownload = todayStrDownload;
	}

	public void setImagePub(String imagePub)
	{
		this.imagePub = imagePub;
	}

	public void setHasGift(boolean hasGift)
	{
		this.hasGift = hasGift;
	}
	public boolean hasGift()
	{
		return hasGift;
	}

	public String getImagePub()
	{
		return imagePub;
	}


	/**
	 * Leaves the old value, null at first, when given null or empty; otherwise strips the first
	 * character, so "x42" becomes "42".
	 */
	public void setPopularIndex(String popularIndex)
	{
		if(!TextUtils.isEmpty(popularIndex))
			this.popularIndex = popularIndex.substring(1);
	}
	public int getTopupIndex()
	{
		return topupIndex;
	}

	public void setReason(String reason)
	{
		this.reason = reason;
	}
	public String getPopularIndex()
	{
		return popularIndex;
	}

	public void setDesc(String data)
	{
		this.desc = data;
	}

	public String getReputation() {
		return reputation;
	}

	public void setBigImg(String img){
		bigImg = img;
	}

	public String getNegative(){
		return negative;
	}
	
	public void setRecommendReason(String reason)
	{
		this.recommendReason = reason;
	}
	
	public LaunchSource getExtraInfo(){
		return extraInfo;
	}
	
	public void setReputation(String reputation) {
		this.reputation= reputation;
	}

	public String getBriefText(){
		return briefText;
	}
	public void setNegative(String negative) {
		this.negative= negative;
	}
	
	public String getFromParam()
	{
		return fromParam;
	}
	public void setBriefText(String briefText) {
		this.briefText= briefText;			
	}
	public String getTj()
	{
		return tj;
	}
	public void setFromParam(String fromParam)
	{
		this.fromParam = fromParam;
	}

	public String getBriefHi() {
		return briefHi;
	}

	public void setTj(String tj)
	{
		this.tj = tj;
	}

	public String getScreenshot1() {
		return screenshot1;
	}

	public void setBriefHi(String briefHi)
	{
		this.briefHi = briefHi;
	}

	public String getScreenshot2() {
		return screenshot2;
	}

	public void setScreenshot1(String screenshot1)
	{
		this.screenshot1 = screenshot1;
	}

	public String getScreenshot3() {
		return screenshot3;
	}

	public void setScreenshot2(String screenshot2)
	{
		this.screenshot2 = screenshot2;
	}

	public String getTimeAxis() {
		return timeAxis;
	}

	public void setScreenshot3(String screenshot3)
	{
		this.screenshot3 = screenshot3;
	}
	
	public void setRelateQuery(String relateQuery)
	{
		this.relateQuery = relateQuery;
	}

	public boolean isAsset() {
		return isAsset;
	}

	public String getAdvertiseImage() {
		return advertiseImage;
	}

	public void setPersonalImg(String theImg)
	{
		this.personalImg = theImg;
	}

	/**
	 * Returns the live list, so changes by callers show up in this object.
	 */
	public ArrayList getFocusInfoList(){
		return focusInfoList;
	}

	public void setTimeAxis(String timeAxis)
	{
		this.timeAxis = timeAxis;
	}

	public String getQualityIconUrl() {
		return qualityIconUrl;
	}

	public void setAdvertiseImage(String advertiseImage)
	{
		this.advertiseImage = advertiseImage;
	}

	public void setQualityIconUrl(String qualityIconUrl) {
		this.qualityIconUrl = qualityIconUrl;
	}

	/**
	 * True if either the official or quality icon URL is non-empty, or appQuality is at least 30;
	 * with both URLs empty, 29 gives false and 30 gives true.
	 */
	public boolean hasBadge(){
		return !TextUtils.isEmpty(officialIconUrl) || !TextUtils.isEmpty(qualityIconUrl) || appQuality >= 30;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setAladdinFlag(int aladdinFlag) {
		this.aladdinFlag = aladdinFlag;
	}

	public void setPrivilegeTime(long privilegeTime) {
		this.privilegeTime = privilegeTime;
	}

	public void setCategory(CategoryInfo category) {
		this.category = category;
	}

	public void setExtraInfo(LaunchSource extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setPrivilegeBegin(boolean privilegeBegin) {
		this.privilegeBegin = privilegeBegin;
	}

	public void setDiscussCount(int discussCount) {
		this.discussCount = discussCount;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public void setAsset(boolean isAsset) {
		this.isAsset = isAsset;
	}

	public String getSname()
	{
		return sname;
	}
	
	/**
	 * Pairs with getTopupIndex despite the different name; fromJson fills it from "topup_index".
	 */
	public void setTopupIndexValue(int topupIndex){
		this.topupIndex = topupIndex;
	}
	
	/**
	 * The comparison ignores case, so "NULL" and "Null" also become empty; a null argument is
	 * stored as null.
	 */
	public void setEditorComment(String brief)
	{
		editorComment = "null".equalsIgnoreCase(brief)?"":brief;
	}
	
	public String getEditorComment()
	{
		return editorComment;
	}

	public void setAppQuality(int app_quality) {
		this.appQuality = app_quality;
	}
	public void setDocid(String docid) {
		this.docid = docid;
	}

	public String getDocid() {
		return docid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setPackageid(String packageid) {
		this.packageid = packageid;
	}

	public String getPackageid() {
		return packageid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setCateid(String cateid) {
		this.cateid = cateid;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconHdpi() {
		return iconHdpi;
	}

	public void setIconHdpi(String iconHdpi) {
		this.iconHdpi = iconHdpi;
	}

	public String getSignMd5() {
		return signMd5;
	}

	public void setSignMd5(String signMd5) {
		this.signMd5 = signMd5;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public float getScore() {
		return score;
	}

	public void setScoreCount(String scoreCount) {
		this.scoreCount = scoreCount;
	}

	public String getScoreCount() {
		return scoreCount;
	}

	public void setAllDownload(String allDownload) {
		this.allDownload = allDownload;
	}

	public String getAllDownload() {
		return allDownload;
	}

	public void setPlatformVersion(String platformVersion) {
		this.platformVersion = platformVersion;
	}

	public String getInstallState() {
		return installState;
	}

	/**
	 * fromJson stores the makeAppKey result here.
	 */
	public void setInstallState(String installState) {
		this.installState = installState;
	}

	public String getOfficialIconUrl() {
		return officialIconUrl;
	}

	public void setOfficialIconUrl(String officialIconUrl) {
		this.officialIconUrl = officialIconUrl;
	}

	public String getAdIconUrl() {
		return adIconUrl;
	}

	public void setAdIconUrl(String adIconUrl) {
		this.adIconUrl = adIconUrl;
	}

	public String getSecurityIconUrl() {
		return securityIconUrl;
	}

	public void setSecurityIconUrl(String securityIconUrl) {
		this.securityIconUrl = securityIconUrl;
	}

	/**
	 * Declared apart from the other fields but set in fromJson together with them.
	 */
	private String installState;

	public String getYunyingTag() {
		return yunyingTag;
	}

	public void setYunyingTag(String yunyingTag) {
		this.yunyingTag = yunyingTag;
	}

	/**
	 * Debug text over the main download and display fields; screenshot3, the briefs and the
	 * privilege fields are left out.
	 */
	@Override
	public String toString()
	{
		return ("mSname:" + sname 
			+ "  mAladdinFlag:" + aladdinFlag
			+ "  mDocid:" + docid
			+ "  mGroupid:" + groupid
			+ "  mPackageid:" + packageid
			+ "  mType:" + type
			+ "  mVersionName:" + versionName
			+ "  mVersionCode:" + versionCode
			+ "  mCateid:" + cateid
			+ "  mCateName:" + cateName
			+ "  mSize:" + size
			+ "  mDownloadUrl:" + downloadUrl
			+ "  mUpdateTime:" + updateTime
			+ "  mIconUrl:" + iconUrl
			+ "  mSignmd5:" + signMd5
			+ "  mPackageName:" + packageName
			+ "  mScore:" + score
			+ "  mScoreCount:" + scoreCount
			+ "  mAllDownload:" + allDownload
			+ "  mEditorComment:" + editorComment
			+ "  mYunyingTag:" + yunyingTag
			+ "  mOfficialIconUrl:" + officialIconUrl
			+ "  mAdIconUrl:" + adIconUrl
			+ "  mSecurityIconUrl:" + securityIconUrl
			+ "  mPlatformVersion:" +  platformVersion
			+ " mTj = " + tj
			+ " mFromParam=" + fromParam
			+ " mScreenShot1=" + screenshot1 
			+ " mScreenShot2=" + screenshot2
			+ " mRelateQuery = " + relateQuery
			+ " mPersonalImg = " + personalImg
			);
	}
}
