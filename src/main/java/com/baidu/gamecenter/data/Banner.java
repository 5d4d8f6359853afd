/*
 * Models a banner entry, with fromJson filling name, serial, page type, asset flag, data and image
 * URLs, resource name and the "f" parameter, and rejecting entries without a page type or data
 * URL. Share URL, subtitle, extra title, backup field, tips, jump URL and page index are not set
 * by fromJson and change only through their setters.
 */
package com.baidu.gamecenter.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class Banner
{
	protected String imgUrl;
	protected String dataUrl;
	protected String name;
	protected String resName;
	protected int serial;
	protected int pageType;
	private String shareUrl;
	protected String fromParam;
	protected boolean isAsset;
	private String subtitle;
	private String extraTitle;
	private String backupField;
	private String tips;
	private String jumpUrl;
	private int pageIndex;
	private String extraTips;
	
	/**
	 * Returns null for null input, a missing "pagetype" or an empty "dataurl"; other absent keys
	 * just leave empty strings, 0 or false.
	 */
	public static Banner fromJson(JSONObject data_obj)
	{
		if(data_obj == null) return null;
		
		Banner banner = new Banner();
		try
		{
			banner.setName(data_obj.optString("name"));
			banner.setSerial(data_obj.optInt("serial"));
            // The -1 default marks a missing key; a server value of -1 is rejected the same way.
            banner.setPageType(data_obj.optInt("pagetype", -1));
            banner.setAsset(data_obj.optBoolean("isasset"));
			banner.setDataUrl(data_obj.optString("dataurl"));
			banner.setImgUrl(data_obj.optString("img"));
            banner.setResName(data_obj.optString("res_name"));
            banner.setFromParam(data_obj.optString("f"));
			
			if((banner.getPageType() == -1) || TextUtils.isEmpty(banner.getDataUrl()))
			{
				throw new Exception("banner info json data is not integrated!!");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}

		// Read after the checks, so it runs only for accepted banners; "tips" goes into extraTips,
		// while the tips field keeps its value.
		banner.setExtraTips(data_obj.optString("tips"));
		
		return banner;
	}

	public String getResName()
	{
		return resName;
	}

	public void setSerial(int serial){
		this.serial = serial;
	}
	
	public void setResName(String res_name)
	{
		this.resName = res_name;
	}
	
	public void setAsset(boolean is_asset)
	{
		this.isAsset = is_asset;
	}
	
	public String getImgUrl()
	{
		return this.imgUrl;
	}

	/**
	 * Protected, so only this package and subclasses can change the page type that fromJson
	 * checked.
	 */
	protected void setPageType(int pagetype){
		this.pageType = pagetype;
	}


	public void setImgUrl(String img_url)
	{
		this.imgUrl = img_url;
	}

	public String getName()
	{
		return name;
	}

	public void setPageIndex(int idx){
		this.pageIndex = idx;
	}
	public void setName(String name)
	{
		this.name = name;
	}

	public int getSerial(){
		return serial;
	}

	public void setDataUrl(String url){
		dataUrl=url;
	}
	
	public int getPageType(){
		return pageType;
	}

	public void setFromParam(String fromParam){
		this.fromParam = fromParam;
	}

	public String getDataUrl(){
		return dataUrl;
	}

	public void setSubtitle(String subTitle){
		this.subtitle = subTitle;
	}

	public String getFromParam(){
		return fromParam;
	}

	public void setExtraTitle(String extraTitle){
		this.extraTitle = extraTitle;
	}

	public void setBackupField(String backupField){
		this.backupField = backupField;
	}

	public boolean isAsset(){
		return isAsset;
	}

	public String getSubtitle(){
		return subtitle;
	}

	public void setTips(String userTips){
		this.tips = userTips;
	}

	public String getExtraTitle(){
		return extraTitle;
	}

	public void setJumpUrl(String jumpUrl){
		this.jumpUrl = jumpUrl;
	}

	public int getPageIndex(){
		return pageIndex;
	}

	public void setShareUrl(String share_url){
		shareUrl = share_url;
	}

	public String getBackupField(){
		return backupField;
	}

	public void setExtraTips(String extraTips){
		this.extraTips = extraTips;
	}

	public String getTips(){
		return tips;
	}

	public String getJumpUrl(){
		return jumpUrl;
	}

	/**
	 * Debug text over name, serial, page type, data and image URLs and the "f" parameter only.
	 */
	public String toString(){
		return "banner name = " + name 
				+ " mSerial =" + serial 
				+ " mPageType =" + pageType 
				+ " mDataUrl = " + dataUrl 
				+ " mImgUrl = " + imgUrl
				+ " mFromParam=" + fromParam;
	}
}
