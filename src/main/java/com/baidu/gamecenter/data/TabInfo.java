/*
 * Describes a navigation tab parsed from server JSON, possibly with nested sub-tabs, and builds
 * the Fragment that shows it. parseFromJson first reads the scalar fields and maps the numeric
 * sourcetype to a SourceType. It then recursively parses the children of the content object,
 * passing down the parent's resolved type as their default, and sorts them by serial.
 * createFragment picks a fragment from sourceType and stores this TabInfo in the fragment
 * arguments under "tabinfo", which requires the class and its sub-tab list to be Serializable.
 */
package com.baidu.gamecenter.data;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.gamecenter.fragments.AppTabFragment;
import com.baidu.gamecenter.fragments.BasicCategoryFragment;
import com.baidu.gamecenter.fragments.HomeTabFragment;
import com.baidu.gamecenter.fragments.TopicsListFragment;
import com.baidu.gamecenter.fragments.xlistview.MoreAppXListTabFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TabInfo implements Serializable {
    private String cacheId;
    private String dataUrl;
    /**
     * Used only for the NATIVE source type, where it is instantiated reflectively; the plain
     * Fragment default yields an empty fragment.
     */
    private Class<?> fragmentClass = Fragment.class;
    private String fromParam;
    private boolean headerStyle;
    private ArrayList<TabInfo> subTabs = new ArrayList<>();
    private int tabId;
    public String tag = null;
    /**
     * -1 marks a tab whose JSON had no pagetype.
     */
    private int pageType = -1;
    private int viewType = 0;
    private int serial;
    /**
     * Stays UNKNOWN unless the caller passes a type or the JSON gives a recognised sourcetype
     * code; UNKNOWN goes to the default branch in createFragment.
     */
    private SourceType sourceType = SourceType.UNKNOWN;
    private boolean showLog = true;
    private String name;
    private boolean defaultTab;
    private boolean filterInstalled;

    /**
     * Sorts in place by ascending serial; Collections.sort is stable, so equal serials keep their
     * incoming order.
     */
    public static void sortBySerial(List<TabInfo> tabs) {
        Collections.sort(tabs, new SerialComparator());
    }

    public static TabInfo parseFromJson(JSONObject json, SourceType type) {
        int sourceTypeCode;
        TabInfo ret = null;
        // A null json gives null. Any exception inside the try also gives null, because ret is
        // assigned only after every field and child has been read.
        if (json != null) {
            TabInfo tabInfo = new TabInfo();
            // The caller's type is only a fallback; a recognised sourcetype in this JSON overrides
            // it.
            if (type != null) {
                tabInfo.setSourceType(type);
            }
            try {
                tabInfo.setTabId(json.optInt("id"));
                tabInfo.setName(json.optString("name"));
                tabInfo.setSerial(json.optInt("serial"));
                tabInfo.setPageType(json.optInt("pagetype", -1));
                // Only an explicit pagetype of 0 marks the default tab; an absent key reads as -1.
                if (tabInfo.getPageType() == 0) {
                    tabInfo.setDefaultTab(true);
                }
                tabInfo.setFilterInstalled(json.optInt("filterinstalled") != 0);
                // The flag is inverted: an absent or 0 showlogdisable enables logging, and any
                // other value disables it.
                tabInfo.setShowLog(json.optInt("showlogdisable") == 0);
                tabInfo.setHeaderStyle(json.optInt("headerstyle") != 0);
                tabInfo.setCacheId(json.optString("cacheid"));
                tabInfo.setDataUrl(json.optString("dataurl"));
                tabInfo.setViewType(json.optInt("viewtype"));
                if (json.has("sourcetype")) {
                    // Codes 1, 2, 4, 5, 6, 7 and 8 map to a type. Any other code, such as 0 or 3,
                    // leaves the inherited or default type in place, and no code here maps to
                    // NATIVE.
                    sourceTypeCode = json.optInt("sourcetype", -1);
                    if (sourceTypeCode == 1) {
                        tabInfo.setSourceType(SourceType.APP);
                    } else if (sourceTypeCode == 2) {
                        tabInfo.setSourceType(SourceType.RINGTONE);
                    } else if (sourceTypeCode == 4) {
                        tabInfo.setSourceType(SourceType.ENTERTAINMENT);
                    } else if (sourceTypeCode == 5) {
                        tabInfo.setSourceType(SourceType.HOMEAPP);
                    } else if (sourceTypeCode == 6) {
                        tabInfo.setSourceType(SourceType.XLIST_APP);
                    } else if (sourceTypeCode == 7) {
                        tabInfo.setSourceType(SourceType.BASIC_CATEGORY);
                    } else if (sourceTypeCode == 8) {
                        tabInfo.setSourceType(SourceType.TOPICS_LIST);
                    }
                }
                tabInfo.setFromParam(json.optString("f"));
                if (json.has("content")) {
                    // If content is not a JSON object, subJson is null, keys() throws, and the
                    // catch makes the whole tab null. The same happens when any child value is not
                    // an object.
                    JSONObject subJson = json.optJSONObject("content");
                    Iterator<String> keys = subJson.keys();
                    ArrayList<TabInfo> tabList = new ArrayList<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Children are parsed with this tab's already resolved type, so a child
                        // without its own sourcetype inherits it; a parent with code 6 gives
                        // XLIST_APP children.
                        TabInfo info = parseFromJson(subJson.getJSONObject(key), tabInfo.getSourceType());
                        if (info != null) {
                            tabList.add(info);
                        }
                    }
                    // JSONObject key order is not guaranteed, so the children are ordered by their
                    // serial field.
                    sortBySerial(tabList);
                    tabInfo.setSubTabs(tabList);
                }
                ret = tabInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public Fragment createFragment() {
        Fragment fragment;
        switch (this.sourceType) {
            case APP:
                fragment = new AppTabFragment();
                break;
            case NATIVE:
                try {
                    // newInstance needs an accessible no-argument constructor; on either caught
                    // failure the code falls back to a bare Fragment.
                    fragment = (Fragment) this.fragmentClass.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    fragment = null;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    fragment = null;
                }
                if (fragment == null) {
                    fragment = new Fragment();
                }
                break;
            case HOMEAPP:
                fragment = HomeTabFragment.newInstance();
                break;
            case XLIST_APP:
                fragment = MoreAppXListTabFragment.newInstance(this);
                break;
            case BASIC_CATEGORY:
                fragment = BasicCategoryFragment.newInstance(this);
                break;
            case TOPICS_LIST:
                fragment = TopicsListFragment.newInstance(this);
                break;
            // UNKNOWN, RINGTONE and ENTERTAINMENT all get an AppTabFragment, the same as APP.
            default:
                fragment = new AppTabFragment();
                break;
        }
        // Arguments already set by a factory method are reused rather than replaced, and "tabinfo"
        // is added to the same Bundle.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("tabinfo", this);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubTabs(ArrayList<TabInfo> subTabs) {
        // A null list clears the current one instead of being stored, so getSubTabs never returns
        // null. A non-null list is kept by reference.
        if (subTabs == null) {
            this.subTabs.clear();
        } else {
            this.subTabs = subTabs;
        }
    }

    public void setFilterInstalled(boolean mFilterInstalled) {
        this.filterInstalled = mFilterInstalled;
    }

    public String getName() {
        return this.name;
    }

    public void setViewType(int mViewType) {
        this.viewType = mViewType;
    }

    public void setFromParam(String mFromParam) {
        this.fromParam = mFromParam;
    }

    public void setHeaderStyle(boolean mHeaderStyle) {
        this.headerStyle = mHeaderStyle;
    }

    public int getSerial() {
        return this.serial;
    }

    public void setPageType(int mPageType) {
        this.pageType = mPageType;
    }

    public void setCacheId(String mCacheId) {
        this.cacheId = mCacheId;
    }

    public void setShowLog(boolean mShowLog) {
        this.showLog = mShowLog;
    }

    public int getViewType() {
        return this.viewType;
    }

    public void setDataUrl(String mDataUrl) {
        this.dataUrl = mDataUrl;
    }

    public void setDefaultTab(boolean mDefaultTab) {
        this.defaultTab = mDefaultTab;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public SourceType getSourceType() {
        return this.sourceType;
    }

    public String getFromParam() {
        return this.fromParam;
    }

    public int getPageType() {
        return this.pageType;
    }

    public String getCacheId() {
        return this.cacheId;
    }

    public String getDataUrl() {
        return this.dataUrl;
    }

    public ArrayList<TabInfo> getSubTabs() {
        return this.subTabs;
    }

    public boolean isFilterInstalled() {
        return this.filterInstalled;
    }

    public int getTabId() {
        return this.tabId;
    }

    public boolean isShowLog() {
        return this.showLog;
    }

    public boolean isDefaultTab() {
        return this.defaultTab;
    }

    @Override
    public String toString() {
        // Appends each sub-tab's own toString, so nested tabs print recursively.
        StringBuilder strBuild = new StringBuilder(("tabinfo : name = " + this.name + "  mSerial = " + this.serial + " mPageType = " + this.pageType + " mDataUrl =" + this.dataUrl + "\r\n") + "  mSubTabList.size = " + this.subTabs.size() + " mcacheId=" + this.cacheId + " mFromParam=" + this.fromParam + " mSourceType = " + this.sourceType);
        for (int i = 0; i < this.subTabs.size(); i++) {
            strBuild.append(" sub(").append(i).append(") =").append(this.subTabs.get(i).toString()).append("\r\n");
        }
        return strBuild.toString();
    }
}
