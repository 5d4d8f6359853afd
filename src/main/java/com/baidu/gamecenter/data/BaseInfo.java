/*
 * Abstract base that stores a title, description, icon URL and link URL for subclasses; the
 * setters and getters store and return the values without checks.
 */
package com.baidu.gamecenter.data;

public abstract class BaseInfo {
    private String description;
    private String iconUrl;
    private String title;
    private String url;

    public void setTitle(String str) {
        this.title = str;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setIconUrl(String str) {
        this.iconUrl = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public String getTitle() {
        return this.title;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getUrl() {
        return this.url;
    }
}
