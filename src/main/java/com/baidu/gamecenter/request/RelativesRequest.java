/*
 * Fetches one article with its related entries: the whole response is parsed as the Article, and a
 * "relatives" array, when present, adds DiscussInfo items.
 */
package com.baidu.gamecenter.request;

import android.content.Context;

import com.baidu.gamecenter.data.Article;
import com.baidu.gamecenter.discussArea.DiscussInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelativesRequest extends BaseRequestor {
	private Article detail = null;
	/**
	 * Not cleared on parse, so repeated results append.
	 */
	private List relatives = new ArrayList();

	public RelativesRequest(Context context, String fileName) {
		super(context, fileName);
	}

	@Override
	protected List buildParams() {
		return null;
	}

	@Override
	protected synchronized void parseResult(JSONObject result) throws JSONException {
		// Replaced on each parse; the same JSON object serves as the article body.
		detail = Article.fromJson(result);
		if (result.has("relatives")) {
			JSONArray array = result.optJSONArray("relatives");
			if (null != array) {
				for (int i = 0; i < array.length(); i++) {
					DiscussInfo info = DiscussInfo.parseInfo(array.getJSONObject(i));
					if (info != null) {
						relatives.add(info);
					}
				}
			}
		}
	}

	public Article getDetail() {
		return detail;
	}

	public List getRelatives() {
		return relatives;
	}
}
