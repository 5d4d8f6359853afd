/*
 * Requests a topic's app list: takes RelateSearchRequest's params and adds "tid" from setTid,
 * which must be called before start.
 */
package com.baidu.gamecenter.request;

import android.content.Context;

import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TopicRequest extends RelateSearchRequest {
	private String tid;

	public TopicRequest(Context context) {
		super(context, UrlConfig.getInstance(context).getTopicAppListUrl());
	}

	@Override
	protected List buildParams() {
		List params = super.buildParams();
		params.add(new BasicNameValuePair("tid", this.tid));
		return params;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

}
