/*
 * Parses one post from JSON into a PostInfo holding a title, author, reply count, last time, a
 * good flag, an abstract text and at most one picture URL. Only parse, which is package-private,
 * fills these fields from JSON, and the public setters let other code change them afterwards. Any
 * exception, including null input or a missing id or title, makes parse return null.
 */
package com.baidu.gamecenter.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostInfo {

    private long id;
    private String title;
    private String author;
    private int replyNum;
    private int lastTime;
    private boolean good;
    private List pictures;

    private String content;

    /**
     * Parses a post from JSON; returns null on failure.
     */
    static PostInfo parse(JSONObject object) {
        PostInfo info = null;
        try {
            info = new PostInfo();
            info.setId(object.getLong("id"));
            info.setTitle(object.getString("title"));
            info.setReplyNum(object.optInt("reply_num"));
            info.setLastTime(object.optInt("last_time_int"));
            // is_good counts only when its text is exactly "1"; a numeric 1 also matches because
            // optString converts it to text.
            info.setGood(TextUtils.equals(object.optString("is_good"), "1"));

            info.setAuthor(object.optString("author"));
            // Only the first abstract element is read; without an abstract array, content stays
            // null.
            JSONArray jsonContentArray = object.optJSONArray("abstract");
            if (jsonContentArray != null && jsonContentArray.length() > 0) {
                JSONObject jsonContent = jsonContentArray.getJSONObject(0);
                info.setContent(jsonContent.optString("text"));
            }
            JSONArray jsonPictures = object.optJSONArray("media");
            // Only the first media element is considered, so later pictures are ignored.
            if (jsonPictures != null && jsonPictures.length() > 0) {
                JSONObject jsonPicture = jsonPictures.getJSONObject(0);
                // pictures gets a one-element list only when type 3 has a non-empty big_pic or
                // type 5 has a non-empty vpic. Type 0, other types and empty URLs leave pictures
                // null.
                List picList = new ArrayList();
                switch (jsonPicture.optInt("type", 0)) {
                    case 0:
                        break;
                    case 3:
                        String urlOriginal = jsonPicture.optString("big_pic");
                        if (!TextUtils.isEmpty(urlOriginal)) {
                            picList.add(urlOriginal);
                            info.setPictures(picList);
                        }
                        break;
                    case 5:
                        String urlVertical = jsonPicture.optString("vpic");
                        if (!TextUtils.isEmpty(urlVertical)) {
                            picList.add(urlVertical);
                            info.setPictures(picList);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // The exception is not logged; callers only see null.
            info = null;
        }
        return info;
    }

    public String getAuthor() {
        return author;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPictures(List pictures) {
        this.pictures = pictures;
    }

    public void setGood(boolean good) {
        this.good = good;
    }

    public String getTitle() {
        return title;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public int getLastTime() {
        return lastTime;
    }

    public String getContent() {
        return content;
    }

    public List getPictures() {
        return pictures;
    }

    public boolean isGood() {
        return good;
    }
}
