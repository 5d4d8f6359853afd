/*
 * Stands in for the vendor common library's security.Base64 (not to be had): standard Base64
 * (RFC 4648, with padding, no line breaks) of a byte array, returned as a String in the given
 * charset.
 */
package com.baidu.android.common.security;

import java.io.UnsupportedEncodingException;

public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data, String charsetName) throws UnsupportedEncodingException {
        return new String(android.util.Base64.encode(data, android.util.Base64.NO_WRAP), charsetName);
    }
}
