/*
 * Builds a titled group of TopicInfo entries from a JSON block, keeping the subtitle in BaseInfo's
 * url slot. getTopics returns the collected list.
 */
package com.baidu.gamecenter.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicGroup extends BaseInfo {

    private List topics;

    /**
     * Parses a topic group; returns null on failure or when fewer than two topics are found.
     */
    public static TopicGroup parse(JSONObject data) {
        TopicGroup group = null;
        try {
            group = new TopicGroup();
            group.setTitle(data.getString("topic_group_name"));
            group.setUrl(data.optString("sub_title"));
            group.topics = new ArrayList();

            // A missing or non-array "data" key throws, and the catch below turns that into null.
            JSONArray jsonArray = data.getJSONArray("data");
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Topics that parseTopic rejects are skipped and do not count toward the two-topic
                // minimum.
                TopicInfo topic = TopicInfo.parseTopic(jsonObject);
                if (topic != null) {
                    group.topics.add(topic);
                }
            }

            if (group.topics.size() < 2) {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
        return group;
    }

    public List getTopics() {
        return topics;
    }
}
