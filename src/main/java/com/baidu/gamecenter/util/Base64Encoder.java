/*
 * Encodes bytes to Base64 in a caller-supplied output array, carrying up to two leftover input
 * bytes in tail between calls so input may come in pieces. process first completes 3-byte groups,
 * joining held bytes with new ones, and then stores the remainder. On finish it emits the partial
 * group, its padding and a closing line break.
 */
package com.baidu.gamecenter.util;

import android.util.Base64;

/**
 * Streaming Base64 encoder; keeps up to two input bytes between calls. Lines break after 76
 * characters unless NO_WRAP (CRLF with CRLF); padding is left out with NO_PADDING; URL_SAFE uses
 * '-' and '_'.
 */
class Base64Encoder extends Base64Coder {

    private static final byte[] STANDARD =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    private static final byte[] URL_SAFE =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();
    /** 19 groups of 4 characters make a 76-character line. */
    private static final int LINE_GROUPS = 19;

    private final byte[] alphabet;
    private final boolean padding;
    private final boolean wrap;
    private final boolean crlf;
    private final byte[] tail = new byte[2];
    private int tailLength;
    private int lineGroups;

    Base64Encoder(int flags, byte[] output) {
        this.output = output;
        this.alphabet = (flags & Base64.URL_SAFE) != 0 ? URL_SAFE : STANDARD;
        this.padding = (flags & Base64.NO_PADDING) == 0;
        this.wrap = (flags & Base64.NO_WRAP) == 0;
        this.crlf = (flags & Base64.CRLF) != 0;
    }

    @Override
    int maxOutputSize(int len) {
        // Four characters per three bytes is 4/3, so 8/5 plus 10 leaves room for line breaks; for
        // example, 30 bytes give 58 slots for 40 characters and a break.
        return (len + tailLength) * 8 / 5 + 10;
    }

    private int newline(int op) {
        if (crlf) {
            output[op++] = '\r';
        }
        output[op++] = '\n';
        return op;
    }

    @Override
    boolean process(byte[] input, int offset, int len, boolean finish) {
        int op = 0;
        int p = offset;
        int end = offset + len;
        while (tailLength + (end - p) >= 3) {
            // Held bytes are used first; with one held byte, b1 and b2 come from the input.
            // Masking with 0xff stops negative bytes from spreading sign bits.
            int b0 = tailLength > 0 ? tail[0] & 0xff : input[p++] & 0xff;
            int b1 = tailLength > 1 ? tail[1] & 0xff : input[p++] & 0xff;
            int b2 = input[p++] & 0xff;
            tailLength = 0;
            int v = (b0 << 16) | (b1 << 8) | b2;
            output[op++] = alphabet[(v >> 18) & 0x3f];
            output[op++] = alphabet[(v >> 12) & 0x3f];
            output[op++] = alphabet[(v >> 6) & 0x3f];
            output[op++] = alphabet[v & 0x3f];
            // lineGroups carries over between calls, so lines keep their length across pieces of
            // input.
            if (wrap && ++lineGroups == LINE_GROUPS) {
                op = newline(op);
                lineGroups = 0;
            }
        }
        while (p < end) {
            tail[tailLength++] = input[p++];
        }
        if (finish) {
            if (tailLength > 0) {
                int b0 = tail[0] & 0xff;
                int b1 = tailLength > 1 ? tail[1] & 0xff : 0;
                // Missing bytes count as zero, so one byte yields two characters plus "==" and two
                // bytes yield three characters plus one '=' when padding is on.
                int v = (b0 << 16) | (b1 << 8);
                output[op++] = alphabet[(v >> 18) & 0x3f];
                output[op++] = alphabet[(v >> 12) & 0x3f];
                if (tailLength > 1) {
                    output[op++] = alphabet[(v >> 6) & 0x3f];
                } else if (padding) {
                    output[op++] = '=';
                }
                if (padding) {
                    output[op++] = '=';
                }
                tailLength = 0;
                // The partial group counts toward the line, so the closing break below is written
                // even when it is the only group.
                lineGroups++;
            }
            if (wrap && lineGroups > 0) {
                op = newline(op);
                lineGroups = 0;
            }
        }
        outputLength = op;
        return true;
    }
}
