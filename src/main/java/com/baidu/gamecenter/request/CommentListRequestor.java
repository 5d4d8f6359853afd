/*
 * Pages through a comment list: buildParams sends the current start offset with a fixed page size
 * of 10, and parseResponse stores the page, the user's own comment and the total, then moves start
 * forward by the number of items received. hasMore compares that offset with the total, and
 * loadMore sends the same request again so the next page comes from the new offset. parseResponse
 * replaces the base envelope handling, so error_no is not checked and every JSON body counts as
 * success.
 */
package com.baidu.gamecenter.request;

import android.content.Context;

import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.comment.CommentItem;
import com.baidu.gamecenter.comment.CommentResponse;
import com.baidu.gamecenter.comment.CommentUtils;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListRequestor extends BaseRequestor {
	private CommentResponse response;// 评论响应数据

	private String osVersion = null;//系统版本信息
	private String machine = null;//设备信息
	private ArrayList comments = null;//存放评论项
	private CommentItem selfComment = null;
	
	private int start = 0;//下一批评论开始的位置
	/**
	 * Starts at 10 so hasMore is true before the first reply; each parse overwrites it with
	 * total_count, which optInt turns into 0 when the key is absent.
	 */
	private int totalCount = 10;
	private CommentData commentData = null;//一条评论数据

	public CommentListRequestor(Context ctx, CommentData comment) {
		this(ctx, UrlConfig.getInstance(ctx).getCommentListUrl(), comment);
	}

	public CommentListRequestor(Context ctx, String url, CommentData comment) {
		super(ctx, url);
		commentData = comment;
		initDeviceInfo();
	}

	private void initDeviceInfo() {
		machine = DeviceInfo.getInstance(this.appContext).getMachine();
		osVersion = DeviceInfo.getInstance(this.appContext).getOsVersion();
	}

	@Override
	protected List buildParams() {
		List list = new ArrayList();
		list.add(new BasicNameValuePair("actiontype", "getCommentList"));
		list.add(new BasicNameValuePair("groupid", commentData.groupId));
		list.add(new BasicNameValuePair("start", String.valueOf(start)));
		list.add(new BasicNameValuePair("count", String.valueOf(10)));
		list.add(new BasicNameValuePair("docid", String.valueOf(commentData.docId)));
		list.add(new BasicNameValuePair("packageid", commentData.packageId));
		list.add(new BasicNameValuePair("version", commentData.version));
		list.add(new BasicNameValuePair("machine", machine));
		list.add(new BasicNameValuePair("osversion", osVersion));
		return list;
	}

	/**
	 * Left empty because parseResponse below does its own parsing and never calls it.
	 */
	@Override
	protected void parseResult(JSONObject result) {
	}

	@Override
	protected boolean parseResponse(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		this.response = CommentUtils.parseResponse(json);
		selfComment = CommentUtils.parseItem(json
				.optJSONObject("self_send"));//当前用户自己的评论
		totalCount = json.optInt("total_count");
		if (json.has("data")) {
			// Each page replaces the previous list instead of adding to it; when "data" is absent
			// the earlier page and the offset stay as they were.
			comments = CommentUtils.parseItems(json.optJSONArray("data"));//获取评论项
			if (comments != null) {
				start += comments.size();
			}
		}
		setErrorNo(0);
		return true;
	}
	
	public int getTotalCount() {
		return this.totalCount;
	}
	
	public CommentItem getSelfComment() {
		return this.selfComment;
	}
	
	public ArrayList getComments() {
		return comments;
	}
	
	/**
	 * Example: total_count 25 with pages of 10, 10 and 5 moves start to 10, 20 and 25, and hasMore
	 * turns false after the third page.
	 */
	public boolean hasMore() {
		return totalCount - start > 0;
	}
	
	public void loadMore() {
		// Reuses the inherited listener field instead of taking a new one.
		this.start(listener);
	}
}
