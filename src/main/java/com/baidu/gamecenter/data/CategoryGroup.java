/*
 * Turns one JSON category block into a CategoryGroup whose items are AppInfo entries built by
 * AppInfo.fromJson from the optional "data" array. parse is the only code here that fills items,
 * and getItems hands back that same list. Several display fields ride in unrelated BaseInfo slots,
 * so any reader of a parsed group must use the same slot mapping as parse.
 */
package com.baidu.gamecenter.data;

import android.content.Context;

import com.baidu.gamecenter.myapp.AppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * a group of category.
 */
public class CategoryGroup extends BaseInfo {

    public int displayStyle = 2;
    /**
     * Raw list of AppInfo; it stays null when "data" is absent or empty, so callers of getItems
     * must handle null.
     */
    protected ArrayList items;

    /**
     * Parses a category group; returns null on failure.
     */
    public static CategoryGroup parse(Context context, JSONObject data, boolean resetInstalled) {
        CategoryGroup categoryGroup = null;
        // Null input skips parsing and returns null without logging.
        if (data != null) {
            categoryGroup = new CategoryGroup();
            try {
                // title of the category
                categoryGroup.setTitle(data
                        .getString("catename"));
                // the sub title is kept in url
                categoryGroup.setUrl(data.optString("sub_title"));
                // the icon is kept in description
                categoryGroup.setDescription(data.optString("icon"));
                // the more-data url is kept in iconUrl
                categoryGroup.setIconUrl(data
                        .getString("more_data_url"));
                // If "data" exists but is not an array, getJSONArray throws and the whole group is
                // discarded.
                if (data.has("data")) {
                    JSONArray jsonArray = data.getJSONArray("data");
                    int count = jsonArray.length();
                    if (count > 0) {
                        // Entries for which fromJson returns null are dropped, so items can end up
                        // shorter than the array, or even empty.
                        categoryGroup.items = new ArrayList();
                        for (int i = 0; i < count; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            AppInfo item = AppInfo.fromJson(jsonObject);
                            if (item != null) {
                                categoryGroup.items.add(item);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A missing catename or more_data_url also lands here and yields null.
                return null;
            }
            if (categoryGroup.items != null && resetInstalled) {
                Map map = AppManager
                        .getInstance(context).getInstalledItems();
                ArrayList<AppInfo> downloadedlist = new ArrayList<AppInfo>();
                for (AppInfo tempInfo : (ArrayList<AppInfo>) categoryGroup.items) {
                    if (map.containsKey(tempInfo.getInstallState())) {
                        downloadedlist.add(tempInfo);
                    }
                }
            }
        }
        return categoryGroup;
    }

    public List getItems() {
        return items;
    }
}
