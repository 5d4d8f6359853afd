/*
 * Holds one show event and serializes it as a JSON array of "key@value" strings. Type 0 adds
 * docid, position and page; any other type adds dataUrl. For example, type 1 with the default
 * fields gives ["type@1","stamp@0","f@","dataUrl@"].
 */
package com.baidu.gamecenter.statistic.showcount;

import org.json.JSONArray;

public final class ShowCountRecord {
    
    public int type = 0;
    public String docId = "";
    public String dataUrl = "";
    public int page = 0;
    public long stamp = 0;
    public int position = 0;
    public String source = "";
    
    public String toJson() {
        JSONArray array = new JSONArray();
        array.put("type@" + type);
        array.put("stamp@" + stamp);
        array.put("f@" + source);
        if (type == 0) {
            array.put("docid@" + docId);
            array.put("position@" + position);
            array.put("page@" + page);
        } else {
            array.put("dataUrl@" + dataUrl);
        }
        return array.toString();
    }
}
