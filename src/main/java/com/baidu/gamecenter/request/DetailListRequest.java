/*
 * Paged request whose items parse as TopicInfo; after the parent handles the page, hasNextPage is
 * read from the response.
 */
package com.baidu.gamecenter.request;

import android.content.Context;

import com.baidu.gamecenter.data.TopicInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailListRequest extends BasePagedRequest<TopicInfo> {

	public DetailListRequest(Context context, String fileName) {
		super(context, fileName);
	}

	@Override
	protected synchronized void parseResult(JSONObject data) throws JSONException {
		super.parseResult(data);
		// optBoolean gives false when the key is missing, so a missing flag ends paging.
		hasNextPage = data.optBoolean("hasNextPage");
	}

	@Override
	protected TopicInfo parseItem(JSONObject item) {
		return TopicInfo.parseTopic(item);
	}

}
