/*
 * Holds one claimed gift code together with the game it belongs to, and builds it from a JSON
 * object. fromJson reads the gift fields from the top level and the game fields from the nested
 * app_info object. The other fields are filled through setters by callers: the load callback
 * stamps the uid, and the code dialog adds a description.
 */
package com.baidu.gamecenter.discussArea;

import org.json.JSONObject;

public class GiftInfo {
	private int giftId;

	private String name;

	/**
	 * The code text itself, kept as a string; showGiftCodeDialog copies it to the clipboard.
	 */
	private String number;

	private String expiredTime;

	private String packageName;

	private String icon;

	private String uid;// 用户uid

	/**
	 * showGiftCodeDialog puts this value into the AppInfo docid, not into its download URL.
	 */
	private String downloadUrl;

	/**
	 * showGiftCodeDialog uses this as the AppInfo download URL.
	 */
	private String downloadInner;

	private String description;

	private String appName;

	private int versionCode;

	private long timestamp;

	/**
	 * Returns null for null input, and also when any required key is missing or has the wrong
	 * type. gift_id, gift_name, gift_number, app_info and its sname are read with get* calls,
	 * which throw; the catch turns that into null rather than a half-filled object. Keys read with
	 * opt* (expired_time, package, download_inner, icon, versioncode) fall back to an empty string
	 * or 0, so a missing versioncode yields 0.
	 */
	public static GiftInfo fromJson(JSONObject json) {
		GiftInfo gift = null;
		if (json != null) {
			gift = new GiftInfo();
			try {
				gift.setGiftId(json.getInt("gift_id"));
				gift.setName(json.getString("gift_name"));
				gift.setNumber(json.getString("gift_number"));
				gift.setExpiredTime(json.optString("expired_time"));

				JSONObject appInfo = json.getJSONObject("app_info");
				gift.setPackageName(appInfo.optString("package"));
				gift.setDownloadInner(appInfo.optString("download_inner"));
				gift.setIcon(appInfo.optString("icon"));
				gift.setAppName(appInfo.getString("sname"));
				gift.setVersionCode(appInfo.optInt("versioncode"));
			} catch (Exception e) {
				gift = null;
			}
		}
		return gift;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDownloadInner() {
		return downloadInner;
	}

	public void setDownloadInner(String downloadInner) {
		this.downloadInner = downloadInner;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public String getDescription() {
		return description;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getVersionCode() {
		return versionCode;
	}
}
