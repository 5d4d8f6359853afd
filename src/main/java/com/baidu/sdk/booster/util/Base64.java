package com.baidu.sdk.booster.util;

import java.io.UnsupportedEncodingException;

public class Base64 {
    private Base64() {
    }

    /**
     * 功能描述 ：编码成字符串
     * 
     * @param input 待编码的字节数据
     * @param flags 标志位
     */
    public static String encodeToString(byte[] input, int flags) {
        // Stays null if encoding throws anything other than UnsupportedEncodingException, so
        // callers must handle a null result.
        String base64 = null;
        try {
            base64 = new String(encode(input, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // It must be US-ASCII, since the coder only produces that character
            // set.
            throw new AssertionError(e);
        } catch (Exception e) {
        }
        return base64;
    }

    /**
     * 功能描述 ：Base64编码
     * 
     * @param input 输入数据
     * @param offset 数据偏移量
     * @param len 数据长度
     * @param flags 标识
     */
    static public byte[] encode(byte[] input, 
            int offset, int len, int flags) {
        Base64Encoder encoder = new Base64Encoder(flags, null);

        // The exact size is computed up front so the array has no slack. Example: len 10 gives 12,
        // then 16 with padding or 14 without.
        int output_len = len / 3 * 4;

        if (encoder.doPadding) {
            if (len % 3 > 0) {
                output_len += 4;
            }
        } else {
            switch (len % 3) {
            case 0:
                break;
            case 1:
                output_len += 2;
                break;
            case 2:
                output_len += 3;
                break;
            }
        }

        // Adds one separator for each started 57-byte input line. Example: len 58 gives 2 lines,
        // so 2 or 4 extra bytes.
        if (encoder.doNewline && len > 0) {
            // 计算拆分长度
            int lines = (len - 1) / 57 + 1;
            // 每行分隔符长度
            int separatorLength = (encoder.doCr ? 2 : 1) * lines;
            // 总长度
            output_len += separatorLength;
        }

        encoder.buffer = new byte[output_len];
        encoder.process(input, offset, len, true);

        // The array is returned as is, so output_len must equal the encoded length exactly.
        assert encoder.bufferLength == output_len;

        return encoder.buffer;
    }

    /**
     * 功能描述 ：编码
     * 
     * @param input 待编码的字节数据
     * @param flags 标志
     */
    static public byte[] encode(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }
}
