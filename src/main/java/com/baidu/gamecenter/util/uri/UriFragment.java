/*
 * Holds a fragment string; null or empty input gives an empty value.
 */
package com.baidu.gamecenter.util.uri;

import android.text.TextUtils;

public class UriFragment {

    private StringBuffer buffer = new StringBuffer();

    public UriFragment(String value) {

        if (!TextUtils.isEmpty(value)) {
            buffer.append(value);
        }

    }

    public String getValue() {

        return buffer.toString();

    }

}
