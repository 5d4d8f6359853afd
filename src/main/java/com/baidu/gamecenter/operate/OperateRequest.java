/*
 * Requests the operation config from the share-fetch URL, sending the data_ver_code parameter set
 * by writeCacheFile. It keeps the response's data object, which prepareTask returns. start wraps
 * the caller's listener so that the listener receives this request object.
 */
package com.baidu.gamecenter.operate;

import android.content.Context;

import com.baidu.gamecenter.request.BaseRequestor;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OperateRequest extends BaseRequestor {
	private JSONObject data;
	private ArrayList params;

	public OperateRequest(Context context) {
		super(context, UrlConfig.getInstance(context).getShareFetchUrl());
	}

	@Override
	protected List buildParams() {
		// With no parameters set, this returns null rather than an empty list.
		if ((this.params == null) || (this.params.size() <= 0)) return null;
		return this.params;
	}

	@Override
	public void start(RequestListener callback) {
		super.start(new OperateRequestCallbackWrapper(OperateRequest.this, callback));
	}

	@Override
	protected void parseResult(JSONObject json) throws JSONException {
		// Without a data key the field keeps its earlier value, which is null for a new request.
		if (json.has("data"))
			this.data = json.getJSONObject("data");
	}

	public void writeCacheFile(String dataCode) {
		this.params = new ArrayList();
		this.params.add(new BasicNameValuePair("data_ver_code", dataCode));
	}

	public JSONObject prepareTask() {
		return this.data;
	}
}
