/*
 * Loads the tab configuration: each entry of the "tabdetail" object becomes a TabInfo, sorted by
 * serial, together with a default tab index that is clamped when read.
 */
package com.baidu.gamecenter.request;

import android.content.Context;

import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TabRequest extends BaseRequestor {

	private ArrayList tabs = new ArrayList();
	private int defaultTab = 0;

	public TabRequest(Context context) {
		super(context, UrlConfig.getInstance(context).getAllTabsUrl());
	}

	public ArrayList getSubTabs(int index) {
		// An out-of-range index gives null instead of throwing.
		if (index >= tabs.size() || index < 0) {
			return null;
		}
		TabInfo info = (TabInfo) tabs.get(index);
		return info.getSubTabs();
	}

	@Override
	protected List buildParams() {
		return null;
	}

	@Override
	protected void parseResult(JSONObject data) throws JSONException {
		if (data.has("tabdefault")) {
			defaultTab = data.optInt("tabdefault");
		}

		// JSON object keys have no set order, so sortBySerial sets the display order; the list is
		// swapped in only after a full parse.
		ArrayList tmp = new ArrayList();
		JSONObject details = data.getJSONObject("tabdetail");
		Iterator<String> it = details.keys();
		while (it.hasNext()) {
			String key = it.next();
			TabInfo tabInfo = TabInfo.parseFromJson(details.getJSONObject(key), null);
			if (null != tabInfo) {
				tmp.add(tabInfo);
			}
		}
		TabInfo.sortBySerial(tmp);
		tabs = tmp;
	}

	public int getDefaultTab() {
		// Example: defaultTab 5 with 3 tabs becomes 0, and -1 also becomes 0; the reset value is
		// stored.
		if (defaultTab < 0 || (tabs != null && defaultTab >= tabs.size())) {
			defaultTab = 0;
		}
		return defaultTab;
	}

	public List getTabs() {
		return tabs;
	}
}
