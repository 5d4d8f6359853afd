/*
 * Wraps an output stream so that written bytes are Base64-encoded or decoded before being passed
 * on. Single-byte writes collect in a lazily created 1024-byte buffer, while array writes first
 * flush that buffer to keep byte order and then go straight to the coder. processBytes grows the
 * coder's output array as needed and forwards whatever the coder produced. Close flushes the
 * buffer, makes a final finishing call, and then closes or only flushes the wrapped stream.
 */
package com.baidu.gamecenter.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends FilterOutputStream {
    private static byte[] EMPTY_BUFFER = new byte[0];
    private byte[] buffer = null;
    private int bufferPos = 0;
    private final int options;
    private final Base64Coder coder;


    public Base64OutputStream(OutputStream out, int options) {
        this(out, options, true);
    }


    public Base64OutputStream(OutputStream out, int options, boolean encode) {
        super(out);
        this.options = options;
        if (encode) {
            this.coder = new Base64Encoder(options, null);
        } else {
            this.coder = new Base64Decoder(options, null);
        }
    }

    private void flushBuffer() throws IOException {
        if (this.bufferPos > 0) {
            processBytes(this.buffer, 0, this.bufferPos, false);
            this.bufferPos = 0;
        }
    }


    private void processBytes(byte[] buffer, int offset, int len, boolean finish) throws IOException {
        this.coder.output = ensureCapacity(this.coder.output, this.coder.maxOutputSize(len));
        if (!this.coder.process(buffer, offset, len, finish)) {
            throw new IOException("bad base-64");
        }
        this.out.write(this.coder.output, 0, this.coder.outputLength);
    }


    /**
     * Returns the existing array when it is large enough, else a new one of exactly minCapacity;
     * the old contents are not copied.
     */
    private byte[] ensureCapacity(byte[] existingBuffer, int minCapacity) {
        byte[] buffer;
        if (existingBuffer == null || existingBuffer.length < minCapacity) {
            buffer = new byte[minCapacity];
        } else {
            buffer = existingBuffer;
        }
        return buffer;
    }


    @Override
    public void close() throws IOException {
        IOException ex = null;
        try {
            flushBuffer();
            // A zero-length input with finish set ends the coding, after any pending single bytes
            // have gone through.
            processBytes(EMPTY_BUFFER, 0, 0, true);
        } catch (IOException e) {
            ex = e;
        }
        try {
            // With the NO_CLOSE flag the wrapped stream stays open and is only flushed. The first
            // IOException from either step is kept and rethrown after both steps have run.
            if ((this.options & android.util.Base64.NO_CLOSE) == 0) {
                this.out.close();
            } else {
                this.out.flush();
            }
        } catch (IOException e) {
            if (ex == null) ex = e;
        }
        if (ex != null) {
            throw ex;
        }
    }


    @Override
    public void write(int b) throws IOException {
        if (this.buffer == null) {
            this.buffer = new byte[1024];
        }
        // A full buffer is processed before the new byte is stored, so each call adds exactly one
        // byte.
        if (this.bufferPos >= this.buffer.length) {
            processBytes(this.buffer, 0, this.bufferPos, false);
            this.bufferPos = 0;
        }
        this.buffer[this.bufferPos++] = (byte) b;
    }


    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (len > 0) {
            flushBuffer();
            processBytes(b, off, len, false);
        }
    }
}
