/*
 * Hot-word list with a two-stage start. The first call parses the cached "hotwd_new" file, reports
 * success if that worked, and posts RefreshTask 20 s later on the main handler. Later calls,
 * including that refresh, reach the network only when the last saved update is at least 24 hours
 * old. The first listener is kept so the refresh can reuse it.
 */
package com.baidu.gamecenter.request;

import android.content.Context;

import com.baidu.gamecenter.search.HotWordInfo;
import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotWordRequest extends BaseRequestor {

	RequestListener firstListener;
	private boolean startedBefore = false;
	private Runnable refreshTask = new RefreshTask(this);
	private ArrayList hotWords = new ArrayList();

	public HotWordRequest(Context context) {
		super(context, UrlConfig.getInstance(context).getHotWordUrl());
	}

	@Override
	protected List buildParams() {
		return null;
	}

	@Override
	public void start(RequestListener listener) {
		if (firstListener == null) {
			this.firstListener = listener;
		}
		if (!startedBefore) {// first time
			final boolean readSuccess = parseCachedFile("hotwd_new");
			if (readSuccess) {
				listener.onSuccess(this);
			}
			startedBefore = true;
			getHandler().postDelayed(refreshTask, 20 * 1000);
		}
		else {// other time
			// 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int. refreshCache sets up the
			// hotwd_new cache with reading on before the network start.
			if (System.currentTimeMillis() - PrefUtils.getHotWordUpdateTime(appContext) >= (24 * 3600) * 1000) {
				refreshCache("hotwd_new");
				super.start(new HotWordCallback(this, listener));
			}
		}
	}

	@Override
	protected void parseResult(JSONObject data) throws JSONException {
		// The list is built separately and swapped in at the end, so a failure partway keeps the
		// previous list. Entries that aren't objects are skipped, and a missing "data" array
		// throws.
		ArrayList tmp = new ArrayList();
		JSONArray jsonArray = data.getJSONArray("data");
		int len = jsonArray.length();

		JSONObject hotWord;
		for (int i = 0; i < len; ++i) {
			hotWord = jsonArray.optJSONObject(i);
			if (hotWord != null) {
				tmp.add(HotWordInfo.fromJson(hotWord));
			}
		}
		hotWords = tmp;
	}

	public List getHotWords() {
		return hotWords;
	}

}
