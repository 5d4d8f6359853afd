/*
 * Adapts a RandomAccessFile to SeekableByteReader: reads fill a ByteBuffer's backing array from
 * the current file pointer and advance its position, while seek and close pass straight to the
 * file.
 */
package com.baidu.gamecenter.update.fileio;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * SeekableByteReader的实现类，包装RandomAccessFile
 */
public class RandomAccessFileReader implements SeekableByteReader{
  private RandomAccessFile file;

  public RandomAccessFileReader (RandomAccessFile file) {
    if (file == null) {
      throw new NullPointerException("input RandomAccessFile is null");
    }
    this.file = file;
  }

  @Override
  public int read (ByteBuffer dst) throws IOException {
    int i = -1;

    // Reads into dst.array(), so only buffers with an accessible backing array work; a direct or
    // read-only buffer makes array() throw.
    int j = this.file.read(dst.array(), dst.position(), dst.remaining());
    // At end of file, the buffer is left untouched and -1 is returned.
    if (j != -1) {
      ((Buffer) dst).position(j + dst.position());
      i = j;
    }
    return i;
  }

  @Override
  public void seek (long position) throws IOException {
    this.file.seek(position);
  }

  @Override
  public void close () throws IOException {
    this.file.close();
  }
}
