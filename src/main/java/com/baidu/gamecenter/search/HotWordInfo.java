/*
 * Holds one hot word parsed from a JSON entry, plus the fields needed to act on it when tapped: an
 * action code with either app ids or a topic id, a position and an image. Weight starts at 0 and
 * only decreases, through reduceWeight, which the manager calls each time it hands the word out,
 * so the weight comparator keeps less-shown words ahead. Instances are Java-serialized into the
 * manager's cache file, and equality uses only the word text.
 */
package com.baidu.gamecenter.search;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class HotWordInfo implements Serializable {

    private String word = "";
    private int weight = 0;
    /**
     * f 来源字段
     */
    private String category = "hotword";
    private boolean special = false;
    private int action = 0;
    private int position = -1;
    private String packageId;
    private String docId;
    private String topicId;
    private String imageUrl;

    public int getWeight() {
        return weight;
    }

    public void reduceWeight(int amount) {
        weight -= amount;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public String getWord() {
        return word;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSpecial() {
        return special;
    }

    public String getCategory() {
        return category;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public int getAction() {
        return action;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getDocId() {
        return docId;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances with the same text are equal whatever their flags or ids, and
        // TextUtils.equals also treats two null words as equal.
        if (o == null || !(o instanceof HotWordInfo)) {
            return false;
        }
        HotWordInfo other = (HotWordInfo) o;
        return TextUtils.equals(word, other.word);
    }

    /**
     * A word hashes by its text, so equal words land in the same HashSet bucket.
     */
    @Override
    public int hashCode() {
        if (word != null) {
            return word.hashCode();
        }
        return 0;
    }

    public static HotWordInfo fromJson(JSONObject json) {
        HotWordInfo info = new HotWordInfo();
        // optString yields an empty string for a missing key, so a missing "f" replaces the
        // default category "hotword" with an empty one.
        info.setWord(json.optString("hotword"));
        info.setCategory(json.optString("f"));
        if (json.optInt("operate") == 1) {
            info.setSpecial(true);
        } else {
            info.setSpecial(false);
        }
        int pos = json.optInt("pos");
        // Position, image and action are read only when pos is positive. Otherwise position stays
        // -1 and action stays 0, so the word is treated as a plain search term.
        if (pos > 0) {
            info.setPosition(pos);
            info.setImageUrl(json.optString("img"));
            int action = json.optInt("action");
            if (action == 1 || action == 2) {
                info.setAction(action);
                JSONObject appInfo = json.optJSONObject("appinfo");
                // A missing appinfo object becomes an empty one, so the id lookups below return
                // empty strings instead of failing.
                if (appInfo == null) {
                    appInfo = new JSONObject();
                }
                if (action == 1) {
                    info.setPackageId(appInfo.optString("packageid"));
                    info.setDocId(appInfo.optString("docid"));
                } else {
                    info.setTopicId(appInfo.optString("topic_id"));
                }
            } else {
                info.setAction(0);
            }
        }
        return info;
    }

    @Override
    public String toString() {
        return "HotWordInfo: mWord=" + word + "  mWeight = " + weight + " f = " + category
                + " mIsSpecial = " + special;
    }
}
