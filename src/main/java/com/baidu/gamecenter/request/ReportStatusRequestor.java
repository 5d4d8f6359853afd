/*
 * Reports a status of a given type and rid to the URL passed in, as a GET with type, rid and, when
 * queryOnly is set, reqtype=query. The base class calls parseResult only when error_no is 0 and a
 * result object exists, and isSuccess becomes true only when that result's status is "0".
 */
package com.baidu.gamecenter.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 提交上报信息给服务器
 */
public class ReportStatusRequestor extends BaseRequestor {
	private static final String TAG = ReportStatusRequestor.class
			.getSimpleName();

	private int type;
	private String rid;
	private boolean queryOnly;

	private boolean success;

	public ReportStatusRequestor(Context context, String url) {
		super(context, url);
	}

	@Override
	protected List buildParams() {
		List list = new ArrayList();

		// type is 0 unless setType was called, and rid is null unless setRid was called.
		list.add(new BasicNameValuePair("type", String.valueOf(type)));
		list.add(new BasicNameValuePair("rid", rid));

		if (queryOnly) {
			list.add(new BasicNameValuePair("reqtype", "query"));
		}
		return list;
	}

	/**
	 * 设置上报的类型
	 * 
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	protected void parseResult(JSONObject json) {
		if (json.has("status")) {
			success = "0".equalsIgnoreCase(json.optString("status"));
		}
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	/**
	 * Add a new field, called 'reqtype', be the value 'query', to request the
	 * status only
	 * 
	 * @param queryOnly
	 */
	public void setQueryOnly(boolean queryOnly) {
		this.queryOnly = queryOnly;
	}

	public boolean isSuccess() {
		return success;
	}
}
