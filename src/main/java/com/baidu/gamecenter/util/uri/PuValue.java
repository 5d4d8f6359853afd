/*
 * Parses and rebuilds a comma-separated list of name@value pairs, keeping first-seen name order
 * across merges so that get() gives a stable string.
 */
package com.baidu.gamecenter.util.uri;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "pu" query value: name@value pairs joined by commas (e.g. "osname@baidugc,ctv@1").
 * Each {@link #set(String)} merges its pairs in; a name given again takes the new value.
 */
public class PuValue {

    private final LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();

    public PuValue() {
    }

    public void set(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String[] items = value.split(",");
        for (int i = 0; i < items.length; i++) {
            String item = items[i];
            if (item.length() == 0) {
                continue;
            }
            int at = item.indexOf('@');
            if (at < 0) {
                // A bare name is stored with a null value and written back without an '@'.
                pairs.put(item, null);
            } else {
                // Only the first '@' splits, so "a@b@c" gives name a and value b@c. A name already
                // present keeps its position but takes the new value: set("a@1,b") then set("a@2")
                // gives "a@2,b".
                pairs.put(item.substring(0, at), item.substring(at + 1));
            }
        }
    }

    public String get() {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = pairs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getKey());
            if (e.getValue() != null) {
                sb.append('@').append(e.getValue());
            }
        }
        return sb.toString();
    }
}
