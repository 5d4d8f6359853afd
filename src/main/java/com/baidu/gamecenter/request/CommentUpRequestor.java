/*
 * Sends an "up" vote on an existing comment, reusing the parent's POST method, login and device
 * setup and its encoded "data" parameter, with its own URL and a smaller payload.
 */
package com.baidu.gamecenter.request;

import android.content.Context;

import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentUpRequestor extends CommentSubmitRequestor {

	public CommentUpRequestor(Context context, CommentData comment) {
		super(context, comment);
	}

	@Override
	protected String getUrl() {
		String url = UrlConfig.getInstance(appContext).getCommentUpUrl();
		return DeviceInfo.getInstance(appContext).appendParams(url);
	}

	@Override
	protected String buildData() {
		JSONObject json = new JSONObject();
		try {
			json.put("actiontype", "upComment");
			json.put("comment_id", comment.commentId);
			json.put("groupid", comment.groupId);
			json.put("type", "up");
			if (bduss != null) {
				json.put("bdussid", bduss);
			}
			json.put("cuid", DeviceInfo.getInstance(appContext).getCuid());
		} catch (JSONException e) {
			// Yo, ok, that won't happen
		}
		return json.toString();
	}

}
