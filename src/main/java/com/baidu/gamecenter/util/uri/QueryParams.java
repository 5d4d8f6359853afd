/*
 * Holds a URI query as a map of decoded keys to decoded values and rebuilds an encoded query
 * string from it. The constructor parses the raw string once. put and setPu change the map and set
 * dirty, and buildQuery regenerates the string only when dirty, otherwise returning cachedQuery. A
 * "pu" parameter is mirrored in a PuValue.
 */
package com.baidu.gamecenter.util.uri;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

public class QueryParams {

    /**
     * 打印调试信息用到的标签
     */
    private static final String TAG = QueryParams.class.getSimpleName();

    /**
     * 查询字符串
     */
    private String query = "";

    /**
     * 保存params的键值
     */
    private HashMap params = new HashMap();

    /**
     * 保存Pu的Query字符串
     */
    private PuValue puValue = null;

    /**
     * 标注是否需要重新生成query字符串
     */
    private boolean dirty = false;

    /**
     * 缓存上次生成的query字符串
     */
    private String cachedQuery = null;

    /**
     * 保存编码之后的字符串
     */
    private HashMap encodedCache = new HashMap();

    /**
     * 当创建QueryParams的时候传入未加工过query字符串
     */
    public QueryParams(String query) {

        this.query = query;
        parseQuery();
    }

    private String encodeValue(String originalValue) {

        // Encoding is memoized per distinct input; null encodes to "" because UriWrapper.encode
        // treats it as empty.
        String value = (String) encodedCache.get(originalValue);

        if (value == null) {
            value = UriWrapper.encode(originalValue);
            encodedCache.put(originalValue, value);
        }

        return value;
    }

    /**
     * 解析未经处理的query字符串
     */
    private void parseQuery() {

        if (!TextUtils.isEmpty(query)) {

            String[] range = query.split("&");

            for (int i = 0; i < range.length; i++) {

                // Limit 2 keeps later "=" in the value: "a=b=c" gives key "a" and value "b=c"; a
                // bare "flag" maps to "", and the empty segment in "a&&b" stores the empty key.
                String[] kv = range[i].split("=", 2);

                if (kv.length == 2) {

                    params.put(UriWrapper.decode(kv[0]), UriWrapper.decode(kv[1]));

                } else if (kv.length == 1) {

                    params.put(UriWrapper.decode(kv[0]), "");

                }
            }

            if (params.containsKey("pu")) {

                puValue = new PuValue();
                puValue.set((String) params.get("pu"));

            }

            // Marks the map as needing a build so the first buildQuery encodes it; for an empty
            // query, buildQuery returns null until something is put.
            dirty = true;

        }
    }

    public String buildQuery() {

        String result = null;

        if (!dirty) {

            result = cachedQuery;

        } else {

            // Order follows HashMap iteration, not the original query, and every pair ends with
            // "&": {a=1} builds "a=1&".
            Iterator keyset = params.keySet().iterator();

            StringBuffer buffer = new StringBuffer();

            while (keyset.hasNext()) {

                String currentKey = (String) keyset.next();

                // 对每一个添加到Query中的参数进行编码
                // 保证得到的字符串是经过编码的
                buffer.append(encodeValue(currentKey)).append("=")
                        .append(encodeValue((String) params.get(currentKey)))
                        .append("&");

            }

            result = buffer.toString();

            dirty = false;
            cachedQuery = result;
        }

        return result;
    }

    public void setPu(String value) {

        // Empty values are ignored and leave the cached string valid.
        if (!TextUtils.isEmpty(value)) {

            if (puValue == null) {
                puValue = new PuValue();
            }

            puValue.set(value);

            // 务必进行如下操作
            params.put("pu", puValue.get());

            dirty = true;
        }
    }

    public void put(String key, String value) {

        // Empty keys are ignored; a null value is later encoded as an empty string.
        if (!TextUtils.isEmpty(key)) {

            params.put(key, value);

            dirty = true;
        }
    }
}
