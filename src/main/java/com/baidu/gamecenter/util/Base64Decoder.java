/*
 * Decodes Base64 into a caller-supplied output array, keeping partial groups in state and value
 * between calls so input may arrive in pieces. The constructor fills a 256-entry table that maps
 * each byte to its sextet, to SKIP or to EQUALS. process walks the input through that table and
 * writes whole bytes as they complete.
 */
package com.baidu.gamecenter.util;

import android.util.Base64;

/**
 * Streaming Base64 decoder. Characters outside the alphabet (line breaks, spaces) are skipped;
 * padding is optional, but data after it, or a lone sixth-bit group, is an error. URL_SAFE reads
 * '-' and '_' in place of '+' and '/'.
 */
class Base64Decoder extends Base64Coder {

    private static final int SKIP = -1;
    private static final int EQUALS = -2;

    private final int[] table = new int[256];
    /** Sextets held (0-3); 4 after "xx=" waiting for the second '='; 5 after the padding. */
    private int state;
    private int value;

    Base64Decoder(int flags, byte[] output) {
        this.output = output;
        String alphabet = (flags & Base64.URL_SAFE) != 0
                ? "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"
                : "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        for (int i = 0; i < 256; i++) {
            table[i] = SKIP;
        }
        for (int i = 0; i < 64; i++) {
            table[alphabet.charAt(i)] = i;
        }
        table['='] = EQUALS;
    }

    @Override
    int maxOutputSize(int len) {
        return len * 3 / 4 + 10;
    }

    @Override
    boolean process(byte[] input, int offset, int len, boolean finish) {
        int op = 0;
        for (int p = offset; p < offset + len; p++) {
            // Masking with 0xff keeps bytes above 127 inside the table, where they map to SKIP.
            int d = table[input[p] & 0xff];
            if (d == SKIP) {
                continue;
            }
            if (state == 5) {
                return false;
            }
            if (d == EQUALS) {
                // Two sextets hold 12 bits; shifting right by 4 drops the fill bits and yields one
                // byte, and a second '=' is then still expected.
                if (state == 2) {
                    output[op++] = (byte) (value >> 4);
                    state = 4;
                } else if (state == 3) {
                    // Three sextets hold 18 bits; shifts of 10 and 2 give two bytes and drop the 2
                    // fill bits.
                    output[op++] = (byte) (value >> 10);
                    output[op++] = (byte) (value >> 2);
                    state = 5;
                } else if (state == 4) {
                    state = 5;
                } else {
                    return false;
                }
                continue;
            }
            if (state == 4) {
                return false;
            }
            value = (value << 6) | d;
            state++;
            // Four sextets make 24 bits, written as three bytes with the high byte first.
            if (state == 4) {
                output[op++] = (byte) (value >> 16);
                output[op++] = (byte) (value >> 8);
                output[op++] = (byte) value;
                state = 0;
                value = 0;
            }
        }
        if (finish) {
            // A single leftover sextet has too few bits for a byte, and state 4 still lacks its
            // second '='; both cases fail but still report the bytes written so far.
            if (state == 1 || state == 4) {
                outputLength = op;
                return false;
            }
            if (state == 2) {
                output[op++] = (byte) (value >> 4);
            } else if (state == 3) {
                output[op++] = (byte) (value >> 10);
                output[op++] = (byte) (value >> 2);
            }
            state = 0;
            value = 0;
        }
        outputLength = op;
        return true;
    }
}
