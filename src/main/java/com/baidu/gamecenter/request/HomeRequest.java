/*
 * Loads the home page as paged CategoryGroup items plus side sections: focus category, hot
 * categories, topic data, recommendations and a game recommendation with its total. The
 * constructor turns on delayed loading and caching, so with a cached file on disk the network load
 * waits in BaseRequest.start. Optional pid and gids are added to the parent's params. Each parse
 * rebuilds the hot categories and recommendations, while the focus category and topic data keep
 * their old values when their keys are absent.
 */
package com.baidu.gamecenter.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamecenter.data.CategoryGroup;
import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.data.HomePageRecInfo;
import com.baidu.gamecenter.data.TopicGroup;
import com.baidu.gamecenter.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeRequest extends BasePagedRequest<CategoryGroup> {

	private TopicGroup topicData;
	private String pidValue;
	private CategoryGroup focusCategory;
	private ArrayList hotCategories;
	/**
	 * Passed to CategoryGroup.parse only for page items; the side sections always pass false.
	 */
	private boolean includeAll;
	private ArrayList gids;
	private ArrayList recommendList = new ArrayList();
	private int gameTotal;
	private GiftInfo gameRecommend;
	private boolean showToast;

	public HomeRequest(Context context, String fileName, boolean includeAll) {
		super(context, fileName);

		hotCategories = new ArrayList();
		this.includeAll = includeAll;
		setDelayLoad(true);
		setCacheEnabled(true);
	}
    public int getGameTotal(){
        return gameTotal;
    }
	@Override
	protected List buildParams() {
		List params = super.buildParams();
		if (params == null) {
			params = new ArrayList();
		}

		if (!TextUtils.isEmpty(pidValue)) {
			params.add(new BasicNameValuePair("pid", pidValue));
		}
		// Example: gids [3, 7, 12] becomes "3_7_12".
		if (!NetworkUtils.isEmpty(gids)) {
			StringBuilder buf = new StringBuilder();
			for (Integer v : (ArrayList<Integer>) gids) {
				if (buf.length() != 0) {
					buf.append("_");
				}
				buf.append(v);
			}
			params.add(new BasicNameValuePair("gids", buf.toString()));
		}
		return params;
	}

	public void setGids(ArrayList gids) {
		this.gids = gids;
	}

	@Override
	protected synchronized void parseResult(JSONObject data) throws JSONException {
		super.parseResult(data);
		// displayStyle 0 marks the focus group and 1 the hot groups.
		if (data.has("focus_category")) {
			JSONObject jobj = data.getJSONObject("focus_category");
			focusCategory = CategoryGroup.parse(appContext, jobj, false);
			if (focusCategory != null) {
				focusCategory.displayStyle = 0;
			}
		}
		// Cleared on each parse so repeated results don't pile up; ext_hot_category entries go
		// before hot_category.
		hotCategories.clear();
		if(data.has("ext_hot_category"))
		{
			JSONArray cates = data.getJSONArray("ext_hot_category");
			for(int i = 0; i < cates.length(); i++)
			{
				CategoryGroup hotCat = CategoryGroup.parse(appContext, cates.getJSONObject(i), false);
			    if (hotCat != null) {
				  hotCat.displayStyle = 1;
				  hotCategories.add(hotCat);
			     }
			}
		}
		if (data.has("hot_category")) {
			JSONObject jobj = data.getJSONObject("hot_category");
			CategoryGroup hotCat = CategoryGroup.parse(appContext, jobj, false);
			if (hotCat != null) {
				hotCat.displayStyle = 1;
				hotCategories.add(hotCat);
			}
		}

		if (data.has("topic_data")) {
			topicData = TopicGroup.parse(data.getJSONObject("topic_data"));
		}
		// The single "recommend" entry goes first; a parse error is logged and skipped.
		recommendList.clear();
		if (data.has("recommend")) {
			final JSONObject object = data.optJSONObject("recommend");
			try {
				HomePageRecInfo info = HomePageRecInfo.parse(object);
				recommendList.add(info);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (data.has("ext_recommend")) {
			final JSONArray array = data.optJSONArray("ext_recommend");
			try {
				// When shouldReplaceRecommend is true, the ext_recommend entries replace the
				// single recommend; otherwise they follow it. An error partway through keeps the
				// entries already added.
				if (NetworkUtils.shouldReplaceRecommend(appContext)) {
					recommendList.clear();
				}
				int length = array.length();
				for (int i = 0; i < length; ++i) {
					HomePageRecInfo info = HomePageRecInfo.parse(array.getJSONObject(i));
					recommendList.add(info);
				}

			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reset on every parse, while gameTotal keeps its last value when "gamerecommend" is
		// absent.
		gameRecommend = null;
		if (data.has("gamerecommend")) {
			JSONObject object = data.getJSONObject("gamerecommend");
			if (object != null) {
				gameRecommend = GiftInfo.parse(object.optJSONObject("info"));
				gameTotal = object.optInt("total");
			}
		}
		hasNextPage = data.optBoolean("hasNextPage");
		showToast = data.optBoolean("showtoast");
	}

	@Override
	protected CategoryGroup parseItem(JSONObject item) {
		return CategoryGroup.parse(appContext, item, includeAll);
	}

	public void setPid(String pid) {
		pidValue = pid;
	}

	public TopicGroup getTopicData() {
		return topicData;
	}

	/**
	 * Returns the live list, which the next parse clears and refills.
	 */
	public ArrayList getRecommendList() {
		return recommendList;
	}

	public CategoryGroup getFocusCategory() {
		return focusCategory;
	}

	public ArrayList getHotCategories() {
		return hotCategories;
	}

	public GiftInfo getGameRecommend() {
		return gameRecommend;
	}
}
