/*
 * Paged search request that, besides the base page items, collects related apps from the
 * "relate_search" array. Apps whose package is already in AppManager's package map are skipped,
 * and the list is capped by how full the main page is; getItems returns that list with its first
 * entry labelled as the related-search category.
 */
package com.baidu.gamecenter.request;

import android.content.Context;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.myapp.AppManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelateSearchRequest extends BasePagedRequest {
    protected List<AppInfo> items = new ArrayList<AppInfo>();

    public RelateSearchRequest(Context context, String url) {
        super(context, url);
    }

    @Override
    protected synchronized void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        List<AppInfo> searchItems = new ArrayList<AppInfo>();
        this.specialDisplay = json.optInt("special_display", 0) == 1;
        // With any main results the related list stops at 4 apps, otherwise at 8.
        boolean stopAfterFour = pageItems.size() > 0;
        boolean isToast = false;
        if (json.has("relate_search")) {
            JSONArray array = json.getJSONArray("relate_search");
            int length = array.length();
            for (int index = 0; index < length; index++) {
                JSONObject json1 = array.getJSONObject(index);
                final AppInfo item = AppInfo.fromJson(json1);
                if (item != null) {
                    if (!AppManager.getInstance(appContext).getItemsByPackage()
                            .containsKey(item.getPackageName())) {
                        searchItems.add(item);
                        // && binds tighter than ||, so a page with 10 results breaks at 4 and an
                        // empty page runs to 8.
                        if (stopAfterFour && searchItems.size() == 4 || searchItems.size() == 8) {
                            break;
                        }
                    }
                }
            }
        }
        hasNextPage = json.optBoolean("hasNextPage");
        isToast = json.optBoolean("showtoast");
        this.showToast = isToast;
        // Each parse replaces the list rather than adding to the previous page's list.
        items = searchItems;
    }

    private boolean showToast;
    private boolean specialDisplay;

    protected AppInfo parseItem(JSONObject json) {
        return AppInfo.fromJson(json);
    }

    @Override
    protected Object parseItemObject(JSONObject json) {
        return parseItem(json);
    }

    public List getItems() {
        if (items.size() > 0) {
            // The label is set on the stored item itself, on every call.
            items.get(0).setCateName(appContext.getString(R.string.search_result_relate));
        }
        return items;
    }

    public boolean isSpecialDisplay() {
        return specialDisplay;
    }
}
