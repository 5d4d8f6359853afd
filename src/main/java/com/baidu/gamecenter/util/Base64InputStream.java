/*
 * Wraps an input stream and returns the Base64-encoded or Base64-decoded form of its bytes, as
 * chosen by the encode flag. Raw bytes are read in chunks of up to 2048 into buffer and passed
 * through the coder. The coder's output array then serves as the read buffer, with bufferPos and
 * bufferLength marking its unread part. Read and skip refill only when that part is empty, and
 * once the source reports end of stream a single finishing call is made.
 */
package com.baidu.gamecenter.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends FilterInputStream {
    private static byte[] EMPTY_BUFFER = new byte[0];
    /**
     * Set once the source returns -1; from then on fillBuffer does nothing, so reads return -1
     * after the buffered output is used up.
     */
    private boolean eof = false;
    private byte[] buffer = null;
    private int bufferPos;
    private int bufferLength;
    private final Base64Coder coder;


    public Base64InputStream(InputStream in, int flags) {
        this(in, flags, false);
    }


    public Base64InputStream(InputStream in, int flags, boolean encode) {
        super(in);
        this.buffer = new byte[2048];
        if (encode) {
            this.coder = new Base64Encoder(flags, null);
        } else {
            this.coder = new Base64Decoder(flags, null);
        }
        this.coder.output = new byte[this.coder.maxOutputSize(2048)];
        this.bufferLength = this.bufferPos = 0;
    }


    private void fillBuffer() throws IOException{
        if (!this.eof) {
            int n = this.in.read(this.buffer);
            boolean result;
            if (n == -1) {
                this.eof = true;
                result = this.coder.process(EMPTY_BUFFER, 0, 0, true);
            } else {
                result = this.coder.process(this.buffer, 0, n, false);
            }
            if (!result) {
                throw new IOException("bad base-64");
            }
            this.bufferLength = this.coder.outputLength;
            this.bufferPos = 0;
        }
    }


    @Override
    public int available() {
        // Counts only converted bytes waiting in the coder output, not bytes still unread in the
        // wrapped stream, so 0 here does not mean end of stream.
        return this.bufferLength - this.bufferPos;
    }


    @Override
    public void close() throws IOException {
        this.in.close();
        this.buffer = null;
    }


    @Override
    public void mark(int readlimit) {
        throw new UnsupportedOperationException();
    }


    @Override
    public boolean markSupported() {
        return false;
    }


    @Override
    public int read() throws IOException {
        if (this.bufferPos >= this.bufferLength) fillBuffer();
        return (this.bufferPos >= this.bufferLength) ?
                -1 :
                (this.coder.output[this.bufferPos++] & 0xFF);
    }


    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Returns at most what is left of the current converted chunk and never spans two refills;
        // e.g. with 10 bytes buffered and len 64 it returns 10.
        if (this.bufferPos >= this.bufferLength) fillBuffer();
        int bytesRead;
        if (this.bufferPos >= this.bufferLength) {
            bytesRead = -1;
        } else {
            bytesRead = Math.min(len, this.bufferLength - this.bufferPos);
            System.arraycopy(this.coder.output, this.bufferPos, b, off, bytesRead);
            this.bufferPos += bytesRead;
        }
        return bytesRead;
    }


    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }


    @Override
    public long skip(long n) throws IOException {
        if (this.bufferPos >= this.bufferLength) fillBuffer();
        long bytesSkipped;
        if (this.bufferPos >= this.bufferLength) {
            bytesSkipped = 0L;
        } else {
            // Like read, this skips only within the current converted chunk, so the result can be
            // less than n.
            bytesSkipped = Math.min(n, this.bufferLength - this.bufferPos);
            this.bufferPos += bytesSkipped;
        }
        return bytesSkipped;
    }
}
