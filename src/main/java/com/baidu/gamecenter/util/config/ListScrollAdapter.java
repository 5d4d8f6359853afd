package com.baidu.gamecenter.util.config;

/**
 * One row of {@link OverrideDatabase}: a key and its value within a type; rows of higher
 * priority win over lower ones with the same key.
 */
public class ListScrollAdapter {

    private int type;
    private String key;
    private String value;
    private int priority;

    public ListScrollAdapter() {
    }

    ListScrollAdapter(int type, String key, String value, int priority) {
        this.type = type;
        this.key = key;
        this.value = value;
        this.priority = priority;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
