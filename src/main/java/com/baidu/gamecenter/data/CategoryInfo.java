/*
 * Builds a category from server JSON: first its scalar fields, then its sort options, second-level
 * tags and apps. When a required part is missing or any read throws, parseFromJson rejects the
 * whole category and returns null. Callers therefore get either a fully accepted object or null.
 * The lists are created empty with the object, so a category accepted without tags or apps still
 * has non-null, empty lists.
 */
package com.baidu.gamecenter.data;

import android.text.TextUtils;

import com.baidu.gamecenter.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One category with its sort options, second-level tags and apps. sortTypes holds SortType entries
 * and secCates holds Pair values of tag id and tag name.
 */
public class CategoryInfo implements Serializable {
    public int addNum;
    /**
     * Filled only through addApp, which parseFromJson calls in array order.
     */
    private List apps = new ArrayList();
    private String cateName;
    public ArrayList secCates = new ArrayList();
    public List sortTypes = new ArrayList();
    private String type;
    private String description;
    /**
     * Starts at -1, and cateid is read with -1 as its default, so a missing id stays -1 and the
     * parse rejects it.
     */
    private int cateId = -1;
    private String icon;
    private String fromParam;
    private int viewType = -1;

    public static CategoryInfo parseFromJson(JSONObject json) {
        CategoryInfo ret = null;
        if (json == null) {
            return null;
        }
        boolean isError = false;
        CategoryInfo category = new CategoryInfo();
        try {
            category.setType(json.optString("type"));
            category.setCateName(json.optString("catename"));
            category.setCateId(json.optInt("cateid", -1));
            category.setIcon(json.optString("icon"));
            category.setDescription(json.optString("description"));
            category.setFromParam(json.optString("f"));
            category.setViewType(json.optInt("viewtype"));
            category.setAddNum(json.optInt("addnum"));
            // Both throws land in the catch below, so a viewtype of -1 or a missing cateid yields
            // null rather than an exception.
            if (category.getViewType() == -1) {
                throw new Exception("parseCategoryFromJson no viewtype !!");
            } else if (category.getCateId() == -1) {
                throw new Exception("parseCategoryFromJson no categoryId !!");
            } else {
                JSONArray sortTypeArray = json.optJSONArray("sorttypes");
                // With no sorttypes array the category is accepted at once, and sec_cate and apps
                // are never read.
                if (sortTypeArray == null) {
                    ret = category;
                } else {
                    for (int i = 0; i < sortTypeArray.length(); i++) {
                        JSONObject sortJson = sortTypeArray.getJSONObject(i);
                        String sortStr = sortJson.optString("sorttype");
                        String title = sortJson.optString("title");
                        int viewtype = sortJson.optInt("viewtype");
                        // An entry lacking either sorttype or title is dropped silently; for
                        // example, an entry with sorttype "hot" but no title adds nothing.
                        if (!TextUtils.isEmpty(sortStr) && !TextUtils.isEmpty(title)) {
                            SortType sortType = new SortType();
                            sortType.sortType = sortStr;
                            sortType.title = title;
                            sortType.viewType = viewtype;
                            category.sortTypes.add(sortType);
                        }
                    }
                    JSONArray secCateArray = json.optJSONArray("sec_cate");
                    if (secCateArray != null) {
                        for (int i2 = 0; i2 < secCateArray.length(); i2++) {
                            JSONObject secCateJson = secCateArray.getJSONObject(i2);
                            // Each tag becomes a Pair of tagid and tag, and missing keys give
                            // empty strings.
                            category.secCates.add(new Pair(secCateJson.optString("tagid"), secCateJson.optString("tag")));
                        }
                    }
                    // If the array was present but every entry was dropped, the category is
                    // rejected and apps are never read.
                    if (category.sortTypes.size() == 0) {
                        isError = true;
                    } else if (json.has("apps")) {
                        JSONArray appArray = json.getJSONArray("apps");
                        if (appArray == null) {
                            isError = true;
                        } else {
                            for (int i3 = 0; i3 < appArray.length(); i3++) {
                                // Each app is tagged with this category's id as text, so cateid 12
                                // becomes "12". A non-object entry throws and rejects the whole
                                // category.
                                AppInfo app = AppInfo.fromJson(appArray.getJSONObject(i3));
                                app.setCateid(String.valueOf(category.getCateId()));
                                category.addApp(app);
                            }
                            ret = category;
                        }
                    } else {
                        // A category with sort options but no apps key is still valid and keeps an
                        // empty app list.
                        ret = category;
                    }
                }
            }
        } catch (Exception e) {
            // Any JSON error, including a non-object entry in one of the arrays, ends here and
            // becomes a null result.
            e.printStackTrace();
            isError = true;
        }
        if (isError) {
            return null;
        }
        return ret;
    }

    public int getViewType() {
        return this.viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void addApp(AppInfo app) {
        this.apps.add(app);
    }

    public void setFromParam(String fromParam) {
        this.fromParam = fromParam;
    }

    public String getCateName() {
        return this.cateName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public int getCateId() {
        return this.cateId;
    }

    public void setAddNum(int addNum) {
        this.addNum = addNum;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getAddNum() {
        return this.addNum;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
