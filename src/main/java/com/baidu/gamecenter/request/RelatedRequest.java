/*
 * Paged request for related articles by pid: each item is parsed as an Article and turned into a
 * type-3 DiscussInfo, and hasNextPage is read from the response.
 */
package com.baidu.gamecenter.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamecenter.data.Article;
import com.baidu.gamecenter.discussArea.DiscussInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RelatedRequest extends BasePagedRequest<DiscussInfo> {
	private String pid;

	public RelatedRequest(Context context, String fileName) {
		super(context, fileName);
	}

	/**
	 * The id is the article's stra id as text. A picture list is set only when the image is
	 * non-empty and not the literal "NULL".
	 */
	private DiscussInfo toDiscussInfo(Article article) {
		DiscussInfo dinfo = new DiscussInfo();
		dinfo.setId("" + article.getStraId());
		dinfo.setFrom(article.getSource());
		dinfo.setTitle(article.getTitle());
		dinfo.setBrief(article.getDesc());
		dinfo.setTimestamp(article.getUpdateTime());
		String pic = article.getImage();
		if (!TextUtils.isEmpty(pic) && !"NULL".equals(pic))
		{
		    ArrayList<String> picList = new ArrayList<String>();
	        picList.add(article.getImage());
	        dinfo.setPictures(picList);
		}
        dinfo.setType(3);
		return dinfo;
	}

	@Override
	protected List buildParams() {
		// The parent's list is used directly, and pid is appended only when it is non-empty.
		List params = super.buildParams();
		if (!TextUtils.isEmpty(pid)) {
			params.add(new BasicNameValuePair("pid", pid));
		}
		return params;
	}

	@Override
	protected synchronized void parseResult(JSONObject data) throws JSONException {
		super.parseResult(data);
		hasNextPage = data.optBoolean("hasNextPage");
	}

	@Override
	protected DiscussInfo parseItem(JSONObject item) {
		return toDiscussInfo(Article.fromJson(item));
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

}
