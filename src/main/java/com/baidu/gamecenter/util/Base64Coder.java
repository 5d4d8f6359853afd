package com.baidu.gamecenter.util;

/**
 * A Base64 encoder or decoder fed piece by piece: each {@link #process} call writes its result
 * to {@link #output} and sets {@link #outputLength}. Flags are those of android.util.Base64.
 */
abstract class Base64Coder {

    byte[] output;
    int outputLength;

    /**
     * Codes len bytes of input; finish says no more input follows. False when the input is not
     * valid (decoding only).
     */
    abstract boolean process(byte[] input, int offset, int len, boolean finish);

    /** Room the output needs for len more input bytes. */
    abstract int maxOutputSize(int len);
}
