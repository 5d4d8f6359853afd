/*
 * One search suggestion, either parsed from JSON or built in code, as SearchLauncher does when
 * saving history. fromJson reads "sug", "f" and an optional "appinfo" object. hasAppInfo is true
 * only when that object parsed, and that is what sends SearchActivity.handleSuggestion down the
 * app path.
 */
package com.baidu.gamecenter.search;

import org.json.JSONObject;

public class Suggestion
{
    public String category;
    public boolean pinned;
    protected boolean selected;
    public String flag;
    public String hint;
    public String iconUrl;
    public String keyword;
    public String pinyin;
    public String sourceType;
    public String tag;
    public String detail;
    public String subtitle;
    public String url;
    public String suggestion;
    public String title;
    public String summary;
    private SpecialAppInfo appInfo;
    private String sourceParam;
    
    public Suggestion() {
        // "clientsug" remains only for suggestions built in code. fromJson overwrites it with "f",
        // which becomes "" when the key is missing, sending that suggestion down the empty-param
        // launch paths.
        this.sourceParam = "clientsug";
        this.pinned = false;
        this.selected = false;
    }
    
    public static Suggestion fromJson(final JSONObject jsonObject) {
        Suggestion instance = null;
        if (jsonObject == null) {
            instance = null;
        }
        else {
            instance = new Suggestion();
            instance.setSuggestion(jsonObject.optString("sug"));
            instance.setSourceParam(jsonObject.optString("f"));
            // A missing or non-object "appinfo" gives null here, and SpecialAppInfo.fromJson then
            // returns null, so hasAppInfo stays false.
            instance.setAppInfo(SpecialAppInfo.fromJson(jsonObject.optJSONObject("appinfo")));
        }
        return instance;
    }
    
    public String getKeyword() {
        return this.keyword;
    }

    public void setAppInfo(SpecialAppInfo appInfo) {
        this.appInfo = appInfo;
    }
    
    public void setKeyword(final String keyword) {
        this.keyword = keyword;
    }
    
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }
    
    public String getSourceType() {
        return this.sourceType;
    }
    
    public void setSourceType(final String sourceType) {
        this.sourceType = sourceType;
    }
    
    public String getFlag() {
        return this.flag;
    }
    
    public void setFlag(final String flag) {
        this.flag = flag;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    public void setSuggestion(final String suggestion) {
        this.suggestion = suggestion;
    }
    
    public String getSuggestion() {
        return this.suggestion;
    }
    
    public void setHint(final String hint) {
        this.hint = hint;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSourceParam(String sourceParam) {
        this.sourceParam = sourceParam;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getUrl() {
        return this.url;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public String getTag() {
        return this.tag;
    }

    public String getCategory() {
        return this.category;
    }

    public String getHint() {
        return this.hint;
    }

    public String getSummary() {
        return this.summary;

    }
    public String getDetail()
    
    {
        return this.detail;
        
    }
    public boolean isPinned()
    
    {
        return this.pinned;
        
    }
    
    public boolean isSelected()
    
    {
        return this.selected;
        
    }
    
    /**
     * SearchActivity.handleSuggestion uses this to choose between opening app content and a plain
     * text search.
     */
    public boolean hasAppInfo()
    
    {
        return this.appInfo != null;
        
    }
    
    public SpecialAppInfo getAppInfo() 
    {
        return this.appInfo;
    }
    
    public String getSourceParam()
    
    {
        return this.sourceParam;
    }
    
    public String toString()
    {
        // Prints "null" for the app info part when there is none.
        return "sug : sug = " + suggestion + " fpram = " + sourceParam + " mSpecialAppInfo =" + (appInfo != null ? appInfo.toString() : null);
        
    }
}
