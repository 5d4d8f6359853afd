/*
 * Splits a URI string into a base address, a QueryParams and a UriFragment, lets callers add query
 * parameters, and reassembles the parts in toString with the query rebuilt and re-encoded. encode
 * and decode are the UTF-8 helpers that QueryParams applies to every key and value.
 */
package com.baidu.gamecenter.util.uri;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Uri的封装类，目前只支持pu参数的特殊处理
 *
 */
public class UriWrapper {

    /**
     * 输出调试信息用到的标签
     */
    private static final String TAG = UriWrapper.class.getSimpleName();

    /**
     * 保存原始的Uri
     */
    private Uri uri = null;

    /**
     * uri的基地址，即不包含query和fragment的值
     */
    private String baseUrl = "";

    /**
     * Query的值
     */
    private QueryParams query = null;

    /**
     * Fragment的值
     */
    private UriFragment fragment = null;

    /**
     * 对Uri进行解析并初始化相关的内容：包括基地址、query和fragment的值
     */
    public UriWrapper(String uriString) {

        if (TextUtils.isEmpty(uriString)) {

            // Null or empty input is rejected with a NullPointerException.
            throw new NullPointerException("uri is null");

        }

        uri = Uri.parse(uriString);

        parseUri(uri);
    }


    /**
     * 对Uri进行解析并初始化相关的内容：包括基地址、query和fragment的值
     *
     */
    private void parseUri(Uri uri) {

        // The still-encoded query is passed because QueryParams decodes each key and value itself;
        // the fragment is kept encoded.
        query = new QueryParams(uri.getEncodedQuery());

        fragment = new UriFragment(uri.getEncodedFragment());

        /*
         * 为了保证UriWrapper和Uri能够处理URL各部分的一致性
         */
        baseUrl = uri.toString();

        int index = baseUrl.indexOf("?");

        if (index > 0) {
            baseUrl = baseUrl.substring(0, index);
        }

        index = baseUrl.indexOf("#");

        if (index > 0) {
            baseUrl = baseUrl.substring(0, index);
        }

    }

    /**
     * 编码请求参数
     */
    public static String encode(String src) {

        String result = "";
        try {

            if (TextUtils.isEmpty(src)) {

                result = "";

            } else {

                result = URLEncoder.encode(src, "utf-8");
            }

        } catch (UnsupportedEncodingException e) {

        } catch (Exception e) {

            // Any exception other than UnsupportedEncodingException returns the input unchanged;
            // null and "" both give "".
            result = src;

        }

        return result;
    }

    /**
     * 解码请求的参数
     */
    public static String decode(String src) {

        String result = src;

        try {

            // Malformed input such as a lone "%" throws IllegalArgumentException and the input is
            // returned as is; null also comes back as null.
            result = URLDecoder.decode(src, "utf-8");

        } catch (UnsupportedEncodingException e) {

        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 向query里添加pu参数
     *
     */
    public void setPu(String value) {

        if (!TextUtils.isEmpty(value)) {

            query.setPu(value);
        }
    }

    /**
     * 向query里添加key/value的组合
     */
    public void addParam(String key, String value) {

        // Empty keys are dropped by QueryParams.put.
        query.put(key, value);
    }

    /**
     * 将Uri中的各个部分重新组合在一起，生成Uri
     */
    @Override
    public String toString() {

        String url = baseUrl;

        if (!TextUtils.isEmpty(query.buildQuery())) {

            url = url + "?" + query.buildQuery();

        }

        if (!TextUtils.isEmpty(fragment.getValue())) {

            url = url + "#" + fragment.getValue();

        }

        return url;

    }

}
