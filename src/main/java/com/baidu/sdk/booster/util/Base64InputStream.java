/*
 * Wraps an input stream and runs its bytes through a Base64 encoder or decoder chunk by chunk,
 * serving the coded output to readers. Each refill reads up to 2048 raw bytes into buffer, passes
 * them to the coder, and exposes the coder's own output array between bufferPos and bufferLimit.
 * At end of input the coder gets one final empty call so it can emit any held-back tail. Mark and
 * reset are not supported.
 */
package com.baidu.sdk.booster.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends FilterInputStream {

    private final Base64Coder coder;

    private boolean eof = false;

    private byte[] buffer = new byte[2048];

    private int bufferPos;

    private int bufferLimit;

    private static byte[] EMPTY_BYTES = new byte[0];

    /**
     * 构造函数
     * 
     * @param in 数据
     * @param flags 参数标识
     */
    public Base64InputStream(InputStream in, int flags) {
        // Defaults to decoding, because the third argument false selects the decoder.
        this(in, flags, false);
    }

    /**
     * 构造函数
     * 
     * @param in 数据
     * @param flags 参数
     * @param isOpen true 为编码，false 为解码
     */
    public Base64InputStream(InputStream in, int flags, boolean isOpen) {
        super(in);
        if (isOpen) {
            coder = new Base64Encoder(flags, null);
        } else {
            coder = new Base64Decoder(flags, null);
        }
        // Sized from the 2048-byte read buffer, so the output of any single chunk fits without
        // regrowing.
        coder.buffer = new byte[coder.maxOutputSize(buffer.length)];
        bufferPos = 0;
        bufferLimit = 0;
    }

    /**
     * 功能描述：读入一段数据并处理到输出缓存中
     * 
     * @throws IOException 异常
     */
    private void fillBuffer() throws IOException {
        if (eof) {
            return;
        }
        int den = in.read(buffer);
        boolean result;
        // At end of input the coder is called once more with no bytes and the final flag, and eof
        // keeps later calls from reading again.
        if (den == -1) {
            eof = true;
            result = coder.process(EMPTY_BYTES, 0, 0, true);
        } else {
            result = coder.process(buffer, 0, den, false);
        }
        if (!result) {
            throw new IOException("bad base-64");
        }
        // The coder overwrites its buffer on each call, so reading restarts at position 0 of the
        // new output.
        bufferLimit = coder.bufferLength;
        bufferPos = 0;
    }

    /*
     * 功能描述 ：可读取的字节数
     */
    @Override
    public int available() {
        // Counts only coded bytes already held here, not what the wrapped stream still has.
        return bufferLimit - bufferPos;
    }

    /*
     * 功能描述 ：关闭流及缓存区
     */
    @Override
    public void close() throws IOException {
        in.close();
        buffer = null;
    }

    /*
     * 功能描述 ：不支持的方法
     */
    @Override
    public void mark(int readlimit) {
        throw new UnsupportedOperationException();
    }

    /*
     * 功能描述 ：不支持 mark
     */
    @Override
    public boolean markSupported() {
        return false;
    }

    /*
     * 功能描述 ：读一个字节
     */
    @Override
    public int read() throws IOException {
        if (bufferPos >= bufferLimit) {
            fillBuffer();
        }
        return bufferPos >= bufferLimit ? -1 : coder.buffer[bufferPos++] & 0xff;
    }

    /*
     * 功能描述 ：读取流数据
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (bufferPos >= bufferLimit) {
            fillBuffer();
        }
        if (bufferPos >= bufferLimit) {
            return -1;
        }
        // Returns at most the rest of the current chunk, so a caller may get fewer than len bytes
        // even before the end.
        int bytes = Math.min(len, bufferLimit - bufferPos);
        System.arraycopy(coder.buffer, bufferPos, b, off, bytes);
        bufferPos += bytes;
        return bytes;
    }

    /*
     * 功能描述 ：不支持重置
     */
    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }

    /*
     * 功能描述 ：跳过数据
     */
    @Override
    public long skip(long n) throws IOException {
        if (bufferPos >= bufferLimit) {
            fillBuffer();
        }
        if (bufferPos >= bufferLimit) {
            return 0;
        }
        long bytes = Math.min(n, bufferLimit - bufferPos);
        bufferPos += bytes;
        return bytes;
    }
}
