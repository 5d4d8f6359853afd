/*
 * Stands in for the vendor utility com.baidu.util.Base64Encoder (not to be had): standard
 * Base64 (RFC 4648, with padding, no line breaks) from bytes to bytes and back.
 */
package com.baidu.util;

public final class Base64Encoder {

    private Base64Encoder() {
    }

    public static byte[] B64Encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    /** Line breaks and other whitespace in the input are skipped. */
    public static byte[] B64Decode(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
