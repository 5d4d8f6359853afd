/*
 * Posts a new or edited comment: the constructor fixes POST and reads the login bduss and device
 * details, and getUrl picks the add URL when no old comment is given and the modify URL otherwise.
 * buildData turns the comment into a JSON payload, which buildParams sends as the single "data"
 * field. parseResponse keeps the server's reply as a CommentResponse, read through getResponse.
 * CommentUpRequestor reuses this flow by overriding only getUrl and buildData.
 */
package com.baidu.gamecenter.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.security.Base64;
import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.comment.CommentResponse;
import com.baidu.gamecenter.comment.CommentUtils;
import com.baidu.gamecenter.login.LoginManager;
import com.baidu.gamecenter.login.UserInfo;
import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.security.NativeBds;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentSubmitRequestor extends BaseRequest {
	protected CommentResponse response;//评论相应数据

	/**
	 * Stays null when LoginManager has no user info; buildData then leaves out "bdussid".
	 */
	protected String bduss = null;
	protected String osVersion = null;
	protected String machine = null;

	private int resultCode = -1;
	protected CommentData comment;
	/**
	 * Non-null means an edit: it selects the modify URL and supplies oldScore, comment_id and
	 * count to the payload.
	 */
	protected CommentData oldComment;

	public CommentSubmitRequestor(Context context, CommentData comment) {
		this(context, comment, null);
	}

	public CommentSubmitRequestor(Context context, CommentData comment,
			CommentData oldComment) {
		super(context);
		this.comment = comment;
		this.oldComment = oldComment;

		init();
	}

	/**
	 * 获取该用户的 bduss，机型，系统版本信息
	 */
	private void init() {
		setMethod(HttpMethod.POST);
		response = new CommentResponse();
		// errNo -1 marks that no reply has been parsed yet, so getResponse before completion
		// returns a failure code rather than null.
		response.errNo = -1;// 存放访问错误码

		UserInfo ui = LoginManager.getInstance(this.appContext).getUserInfo();
		if (ui != null) {
			bduss = ui.bduss;
		}

		machine = DeviceInfo.getInstance(this.appContext).getMachine();
		osVersion = DeviceInfo.getInstance(this.appContext).getOsVersion();
	}

	@Override
	protected List buildParams() {
		List list = new ArrayList();
		String data = null;
		try {
			// The payload is passed to NativeBds.decrypt together with the cuid. The returned bytes are
			// Base64-encoded, then URL-encoded as the "data" value.
			byte[] bs = NativeBds.decrypt(
					DeviceInfo.getInstance(appContext).getCuid(), buildData());
			data = Base64.encode(bs, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			// Will not happen on utf-8
			LogUtil.error("CommentSubmitRequester", "*** Oops, that's imposible! Comment submit encoding fail!");
		}
		try {
			data = URLEncoder.encode(data, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// Will not happen on utf-8
			LogUtil.error("CommentSubmitRequester", "*** Oops, that's imposible! Comment submit url encoding fail!");
		}
		list.add(new BasicNameValuePair("data", data));
		return list;
	}

	@Override
	protected boolean parseResponse(String response) throws JSONException {
		JSONObject jObject = new JSONObject(response);

		this.response = CommentUtils.parseResponse(jObject);

		resultCode = 0;
		return true;
	}

	@Override
	protected String getUrl() {
		String url;
		if (oldComment == null) {
			url = UrlConfig.getInstance(appContext).getCommentAddUrl();
		} else {
			url = UrlConfig.getInstance(appContext).getCommentModifyUrl();
		}
		return DeviceInfo.getInstance(appContext).appendParams(url);
	}
	
	public CommentResponse getResponse() {
		return this.response;
	}

	/**
	 * Example: an edit with empty content sends actiontype "modifyComment", commenttype 1 and no
	 * "content" key, with oldScore, comment_id and count from the old comment and score, groupid
	 * and the other fields from the new one.
	 */
	protected String buildData() {
		JSONObject json = new JSONObject();
		try {
			if (oldComment != null) {
				json.put("actiontype", "modifyComment");
				json.put("oldScore", oldComment.score);
				json.put("comment_id", oldComment.commentId);
				json.put("count", oldComment.count);
			} else {
				json.put("actiontype", "addComment");
			}
			// Null or empty content marks a score-only comment as type 1; otherwise type 0 carries
			// the text.
			if (TextUtils.isEmpty(comment.content)) {
				json.put("commenttype", 1);
			} else {
				json.put("commenttype", 0);
				json.put("content", comment.content);
			}
			json.put("score", comment.score);
			json.put("groupid", comment.groupId);
			json.put("packageid", comment.packageId);
			json.put("docid", comment.docId);
			json.put("version", comment.version);
			if (bduss != null) {
				json.put("bdussid", bduss);
			}
			// The cuid goes inside the payload as well as into the NativeBds call in buildParams.
			json.put("cuid", DeviceInfo.getInstance(appContext).getCuid());
			json.put("machine", machine);
			json.put("osversion", osVersion);
			json.put("installed", comment.installed);
		} catch (JSONException e) {
			// Yo, ok, that won't happen
		}
		return json.toString();
	}

}
