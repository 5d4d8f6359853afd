/*
 * Turns a detail response into an error code, a message, the installed-app entries and the gifts
 * that still have some left. parse hands off to parseData, which reads the top-level fields and
 * passes the "install_apps" and "giftlist" arrays of the "data" object to the two private parsers.
 * None of the inherited AppInfo fields are filled here.
 */
package com.baidu.gamecenter.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppDetailResponse extends AppInfo
{
	public int errorNo;
	public String message;
	/**
	 * Stays null until a "giftlist" array is parsed; each such parse replaces it with a fresh
	 * list.
	 */
	public ArrayList giftList;
	/**
	 * Only ever appended to, so repeated parse calls accumulate entries; an entry is null where
	 * AppInfo.fromJson rejects the item.
	 */
	public ArrayList installApps = new ArrayList();

	public AppDetailResponse()
	{
		super();
	}
	
	private void parseGiftList(JSONArray json_array)
	{
		if(json_array != null)
		{
			int size = json_array.length();
			giftList = new ArrayList();
			for(int i = 0; i < size; ++i)
			{
				JSONObject objNode = json_array.optJSONObject(i);
				GiftInfo gift = GiftInfo.parse(objNode);
				// Keeps a gift only while total minus given out is positive: 10 total with 10
				// given out is dropped, 10 with 9 is kept.
				if((gift != null) && (gift.getTotalNum()-gift.getGiveOutNum() > 0))
				{
					gift.setAppInfo(this);
					giftList.add(gift);
				}
			}
		}
	}
	
	private void parseInstallApps(JSONArray json_array)
	{
		if(json_array != null){
			int size = json_array.length();
			for(int i=0; i<size; i++){
				JSONObject appObj = json_array.optJSONObject(i);
				this.installApps.add(AppInfo.fromJson(appObj));
			}
		}
	}
	
	private void parseData(JSONObject dataObj) throws Exception
	{
		// A null or empty object throws; a missing "data" object does not, and leaves both lists
		// as they were.
		if((dataObj == null) || (dataObj.length() == 0))
			throw new Exception("详情数据错误");

		this.errorNo = dataObj.optInt("error_no");
		this.message = dataObj.optString("message");
		JSONObject data_node = dataObj.optJSONObject("data");

		if(data_node != null)
		{
			if(data_node.has("install_apps"))
			{
				JSONArray json_array = data_node.optJSONArray("install_apps");
				this.parseInstallApps(json_array);
			}

			if(data_node.has("giftlist"))
			{
				JSONArray json_array = data_node.optJSONArray("giftlist");
				this.parseGiftList(json_array);
			}
		}
	}
	
	public void parse(JSONObject dataObj) throws Exception
	{
		this.parseData(dataObj);
	}
}
