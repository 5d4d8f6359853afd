/*
 * Fetches discussion info for a pid and splits the results into "info" items and "svr" server
 * items, both parsed as DiscussInfo. setPid must be called before start, because buildParams
 * throws on an empty pid.
 */
package com.baidu.gamecenter.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamecenter.discussArea.DiscussInfo;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoRequest extends BaseRequestor {

	private String pid;
	
	/**
	 * Neither list is cleared, so each parse appends to what earlier responses added.
	 */
	List serverItems = new ArrayList();
	List items = new ArrayList();

	public InfoRequest(Context context) {
		super(context, UrlConfig.getInstance(context).getInfoListUrl());
	}

	@Override
	protected List buildParams() {
		ArrayList params = new ArrayList();
		if (TextUtils.isEmpty(pid)) {
			throw new RuntimeException("param pid can not be null");
		}
		params.add(new BasicNameValuePair("pid", pid));
		return params;
	}

	@Override
	protected void parseResult(JSONObject result) throws JSONException {
		// A missing "data" object leaves both lists unchanged; entries that parse to null are
		// skipped.
		JSONObject data = result.optJSONObject("data"); 
		if (null != data) {
			JSONArray info = data.optJSONArray("info");
			if (null != info) {
				for (int i = 0; i < info.length(); i++) {
					DiscussInfo dinfo = DiscussInfo.parseInfo(info.getJSONObject(i));
					if (dinfo != null) {
						items.add(dinfo);
					}
				}
			}

			JSONArray svr = data.optJSONArray("svr");
			if (null != svr) {
				for (int i = 0; i < svr.length(); i++) {
					DiscussInfo dinfo = DiscussInfo.parseInfo(svr.getJSONObject(i));
					if (dinfo != null) {
						serverItems.add(dinfo);
					}
				}
			}
		}
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public List getItems() {
		return items;
	}

	public List getServerItems() {
		return serverItems;
	}
}
