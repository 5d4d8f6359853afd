/*
 * Decodes Base64 text in pieces into a buffer the caller supplies, carrying leftover bits from one
 * call to the next. The final call checks that the input ended on a whole byte and then resets the
 * state. The caller must size the buffer, for example with maxOutputSize.
 */
package com.baidu.sdk.booster.util;

/**
 * Base64 decoder working in pieces. Both alphabets are read; line breaks, spaces and padding are
 * skipped. Any other character, or a single character left over at the end, fails the process
 * call.
 */
class Base64Decoder extends Base64Coder {

    /**
     * Bits read but not yet written as a byte; bitCount of them are held, always fewer than 8
     * between characters.
     */
    private int bits;

    private int bitCount;

    /** characters read modulo 4 */
    private int chars;

    public Base64Decoder(int flags, byte[] output) {
        buffer = output;
    }

    @Override
    public int maxOutputSize(int size) {
        return size * 3 / 4 + 10;
    }

    @Override
    public boolean process(byte[] av, int start, int rem, boolean isOpen) {
        int op = 0;
        for (int i = start; i < start + rem; i++) {
            int c = av[i];
            if (c == '=' || c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                continue;
            }
            int v = valueOf(c);
            if (v < 0) {
                bufferLength = op;
                return false;
            }
            // Example "TWE=": T (19) and W (22) make 12 bits, so 77 is written and 4 bits remain.
            // E (4) makes 10 bits, so 97 is written. The '=' is skipped, and the result is "Ma".
            bits = (bits << 6) | v;
            bitCount += 6;
            chars = (chars + 1) % 4;
            if (bitCount >= 8) {
                bitCount -= 8;
                buffer[op++] = (byte) (bits >> bitCount);
                bits &= (1 << bitCount) - 1;
            }
        }
        bufferLength = op;
        if (isOpen) {
            // chars is 1 only when a single character of a four-character group was read, and its
            // 6 bits cannot make a byte.
            boolean complete = chars != 1;
            bits = 0;
            bitCount = 0;
            chars = 0;
            return complete;
        }
        // A call that is not final keeps bits, bitCount and chars for the next piece.
        return true;
    }

    private static int valueOf(int c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z') {
            return c - 'a' + 26;
        }
        if (c >= '0' && c <= '9') {
            return c - '0' + 52;
        }
        if (c == '+' || c == '-') {
            return 62;
        }
        if (c == '/' || c == '_') {
            return 63;
        }
        return -1;
    }
}
