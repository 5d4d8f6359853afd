/*
 * Wraps an output stream and writes Base64-encoded or decoded bytes to it; the two-argument
 * constructor encodes. Single-byte writes collect in a lazily created 1024-byte buffer. Array
 * writes first push out that buffer, which keeps byte order, and then send the array straight to
 * the coder. close must be called to pass the final flag, letting the coder emit its tail before
 * the wrapped stream is closed or, with flag bit 0x10, only flushed.
 */
package com.baidu.sdk.booster.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends FilterOutputStream {

    private final Base64Coder coder;

    private int bufferPos;

    private byte[] buffer = null;

    private static byte[] EMPTY_BYTES = new byte[0];

    private final int lineOptions;

    public Base64OutputStream(OutputStream out, int flags) {
        this(out, flags, true);
    }

    public Base64OutputStream(OutputStream out, int flags, boolean isOpen) {
        super(out);
        bufferPos = 0;
        lineOptions = flags;
        if (isOpen) {
            coder = new Base64Encoder(flags, null);
        } else {
            coder = new Base64Decoder(flags, null);
        }
    }

    /**
     * 将缓存区中的数据处理后写出
     * 
     * @throws IOException 异常
     */
    private void flushBuffer() throws IOException {
        if (bufferPos > 0) {
            encodeAndWrite(buffer, 0, bufferPos, false);
            bufferPos = 0;
        }
    }

    /**
     * 处理数据后写入底层输出流
     * 
     * @param input 输入数据
     * @param offset 偏移量
     * @param len 长度
     * @param isOpen 是否为最后一段数据
     * @throws IOException 异常
     */
    private void encodeAndWrite(byte[] input, int offset, int len, boolean isOpen) throws IOException {
        // Grows the coder's output array only when the needed size exceeds it; otherwise the array
        // from the previous call is reused.
        coder.buffer = ensureCapacity(coder.buffer, coder.maxOutputSize(len));
        if (!coder.process(input, offset, len, isOpen)) {
            throw new IOException("bad base-64");
        }
        out.write(coder.buffer, 0, coder.bufferLength);
    }

    /**
     * 判断缓存的字节大小是否够存储数据或不足创建新的空间
     * 
     * @param bytes 字节数据
     * @param expectedSize 期望缓存大小
     * @return 缓存数据
     */
    private byte[] ensureCapacity(byte[] bytes, int expectedSize) {
        if (bytes == null || bytes.length < expectedSize) {
            return new byte[expectedSize];
        } else {
            return bytes;
        }
    }

    /**
     * 关闭该流，标志位 0x10 置位时只 flush 底层流而不关闭
     */
    @Override
    public void close() throws IOException {
        // The first IOException, from the final coding step or from closing, is rethrown, but the
        // wrapped stream is still closed or flushed either way.
        IOException error = null;
        try {
            flushBuffer();
            encodeAndWrite(EMPTY_BYTES, 0, 0, true);
        } catch (IOException e) {
            error = e;
        }
        try {
            if ((lineOptions & 0x10) == 0) {
                out.close();
            } else {
                out.flush();
            }
        } catch (IOException e) {
            if (error == null) {
                error = e;
            }
        }
        if (error != null) {
            throw error;
        }
    }

    /**
     * 将数据写进buffer中，buffer满时先处理写出
     */
    @Override
    public void write(int oneByte) throws IOException {
        if (buffer == null) {
            buffer = new byte[1024];
        }
        // When all 1024 slots are full they are coded and written before the new byte is stored.
        if (bufferPos >= buffer.length) {
            encodeAndWrite(buffer, 0, bufferPos, false);
            bufferPos = 0;
        }
        buffer[bufferPos++] = (byte) oneByte;
    }
    
    /**
     * 先写出缓存中的数据，再处理写出输入数据
     * 
     * @param input 输入数据
     * @param offset 数据偏移量
     * @param len 数据长度
     */
    @Override
    public void write(byte[] input, int offset, int len) throws IOException {
        if (len > 0) {
            flushBuffer();
            encodeAndWrite(input, offset, len, false);
        }
    }
}
