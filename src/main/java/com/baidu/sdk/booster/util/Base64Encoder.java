package com.baidu.sdk.booster.util;

/**
 * Base64 encoder working in pieces: each process call encodes the whole groups of three bytes it
 * has, keeps up to two bytes for the next call, and on the last call writes the rest with padding
 * (unless NO_PADDING, 1). Lines break after 76 characters and at the end unless NO_WRAP (2), with
 * CRLF (4) as "\r\n"; URL_SAFE (8) uses '-' and '_'.
 */
class Base64Encoder extends Base64Coder {

    private static final byte[] STANDARD =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

    private static final byte[] URL_SAFE =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();

    /** groups of four characters per line: 19 × 4 = 76 */
    private static final int LINE_GROUPS = 19;

    public final boolean doPadding;

    public final boolean doNewline;

    public final boolean doCr;

    private final byte[] alphabet;

    private final byte[] tail = new byte[2];

    private int tailLength;

    /** groups still to write on the current line */
    private int count;

    public Base64Encoder(int flags, byte[] output) {
        buffer = output;
        doPadding = (flags & 1) == 0;
        doNewline = (flags & 2) == 0;
        doCr = (flags & 4) != 0;
        alphabet = (flags & 8) == 0 ? STANDARD : URL_SAFE;
        count = LINE_GROUPS;
    }

    @Override
    public int maxOutputSize(int size) {
        return size * 8 / 5 + 10;
    }

    @Override
    public boolean process(byte[] av, int start, int rem, boolean isOpen) {
        byte[] in = new byte[tailLength + rem];
        System.arraycopy(tail, 0, in, 0, tailLength);
        System.arraycopy(av, start, in, tailLength, rem);
        int n = in.length;
        int full = n - n % 3;
        int op = 0;
        for (int i = 0; i < full; i += 3) {
            int v = ((in[i] & 0xff) << 16) | ((in[i + 1] & 0xff) << 8) | (in[i + 2] & 0xff);
            buffer[op++] = alphabet[(v >> 18) & 0x3f];
            buffer[op++] = alphabet[(v >> 12) & 0x3f];
            buffer[op++] = alphabet[(v >> 6) & 0x3f];
            buffer[op++] = alphabet[v & 0x3f];
            if (doNewline && --count == 0) {
                op = newline(op);
                count = LINE_GROUPS;
            }
        }
        int left = n - full;
        if (!isOpen) {
            System.arraycopy(in, full, tail, 0, left);
            tailLength = left;
            bufferLength = op;
            return true;
        }
        tailLength = 0;
        if (left > 0) {
            int v = (in[full] & 0xff) << 16;
            if (left == 2) {
                v |= (in[full + 1] & 0xff) << 8;
            }
            buffer[op++] = alphabet[(v >> 18) & 0x3f];
            buffer[op++] = alphabet[(v >> 12) & 0x3f];
            if (left == 2) {
                buffer[op++] = alphabet[(v >> 6) & 0x3f];
            }
            if (doPadding) {
                buffer[op++] = '=';
                if (left == 1) {
                    buffer[op++] = '=';
                }
            }
            if (doNewline) {
                op = newline(op);
            }
        } else if (doNewline && count != LINE_GROUPS) {
            op = newline(op);
        }
        count = LINE_GROUPS;
        bufferLength = op;
        return true;
    }

    private int newline(int op) {
        if (doCr) {
            buffer[op++] = '\r';
        }
        buffer[op++] = '\n';
        return op;
    }
}
