/*
 * Models an article built from JSON by fromJson: scalar fields, a list of ContentBlock items from
 * "content", and an optional AppInfo from "app". Unlike AppInfo.fromJson, failures are only
 * logged, so the caller gets the Article filled up to the failing step rather than null. The
 * embedded app is copied field by field with no required-key checks.
 */
package com.baidu.gamecenter.data;

import com.baidu.gamecenter.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Article implements Serializable
{
	/**
	 * A null json throws at the first optString, so an Article with all defaults is returned:
	 * resourceType 0, content and app null.
	 */
	public static Article fromJson(JSONObject json)
	{
		Article article = null;
		try {
			article = new Article();
			article.setTitle(json.optString("title"));
            article.setDesc(json.optString("desc"));
            article.setStraId(json.optLong("straid"));
            article.setSource(json.optString("source"));
			article.setUpdateTime(json.optString("updatetime"));
			article.setImage(json.optString("image"));
			article.setResourceType(json.optInt("resource_type"));
			// Only the value 1 marks the article supported.
			article.setSupported(json.optInt("is_supported") == 1);

			JSONArray content_array = json.optJSONArray("content");
            if(content_array != null)
            {
                List content_list = new ArrayList();
                int len = content_array.length();
                for(int i = 0 ; i < len; ++i)
                {
	                ContentBlock block = new ContentBlock();
                    // A null element throws on the next line; the list is then never set, so
                    // content stays null.
                    JSONObject content_obj = content_array.optJSONObject(i);
                    // The "img" key is read for every block; for type 1 it is then replaced by
                    // "value".
                    block.setImageUrl(content_obj.optString("img"));
	                block.setType(content_obj.optInt("type"));
	                // Type 0 stores the value as text, 1 as an image URL, 2 as a link; any other
	                // type keeps only the image from "img".
	                if (content_obj.optInt("type") == 0)
		                block.setText(content_obj.optString("value"));
	                else if (content_obj.optInt("type") == 1)
		                block.setImageUrl(content_obj.optString("value"));
	                else if (content_obj.optInt("type") == 2)
		                block.setLink(content_obj.optString("value"));
	                content_list.add(block);
                }
                // Set only after every block has parsed.
                article.setContent(content_list);
            }

			JSONObject appObj = json.optJSONObject("app");
			if(appObj != null){
				// Built directly instead of through AppInfo.fromJson, so an empty docid or
				// download URL is accepted, and aladdin flag, category and focus info stay at
				// their defaults.
				AppInfo appInfo = new AppInfo();

				appInfo.setSname(appObj.optString("sname"));
				appInfo.setDocid(appObj.optString("docid"));
				appInfo.setPackageid(appObj.optString("packageid"));
				appInfo.setType(appObj.optString("type"));
				appInfo.setCateid(appObj.optString("cateid"));

				appInfo.setCateName(appObj.optString("catename"));
				appInfo.setSize(appObj.optString("size"));
				appInfo.setIconUrl(appObj.optString("icon"));
				appInfo.setDownloadUrl(appObj.optString("download_inner"));
				appInfo.setSignMd5(appObj.optString("signmd5"));

				appInfo.setPackageName(appObj.optString("package"));
				appInfo.setTj(appObj.optString("tj"));
				appInfo.setFromParam(appObj.optString("f"));
				appInfo.setAllDownload(appObj.optString("all_download"));
				// optDouble gives NaN for a missing score, so the score is NaN then; 87 becomes
				// 4.35.
				appInfo.setScore(((float) appObj.optDouble("score")) / 20F);

				appInfo.setScoreCount(appObj.optString("score_count"));
				appInfo.setVersionCode(appObj.optInt("versioncode"));
				appInfo.setVersionName(appObj.optString("versionname"));
				// Same key AppInfo.fromJson derives, from the package name and version code set
				// above.
				appInfo.setInstallState(AppUtils.makeAppKey(appInfo.getPackageName(), appInfo.getVersionCode()));

				article.setApp(appInfo);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		return article;
	}

	private String desc;

	private String title;

	private String image;

	private String updateTime;

	private long straId;

	private String source;

	private List content;

	private AppInfo app;

	/**
	 * Also 0 when "resource_type" is absent.
	 */
	private int resourceType = 0;

	private boolean supported;

	public void setResourceType(int type)
	{
		this.resourceType = type;
	}

	public void setStraId(long straId) {
		this.straId = straId;
	}

	public void setApp(AppInfo app) {
		this.app = app;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(List content) {
		this.content = content;
	}

	public void setSupported(boolean supported) {
		this.supported = supported;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public long getStraId() {
		return straId;
	}

	public AppInfo getApp() {
		return app;
	}

	public List getContent() {
		return content;
	}

	public boolean isSupported() {
		return supported;
	}
	public String getTitle() {
		return title;
	}
}
