package com.baidu.gamecenter.update.fileio;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A byte source that can jump to any absolute offset before reading. close() is inherited from
 * Closeable.
 */
public abstract interface SeekableByteReader extends Closeable {
  /**
   * 将字节序列从此通道中读取到给定的缓冲区中。
   * 
   * @param dst 读取的字节将被传输
   * @return 读取的字节数，它可能为零，也可能是 -1 ，如果通道已经到达流的末尾
   * @throws IOException
   */
  public abstract int read (ByteBuffer dst) throws IOException;

  /**
   * 移动到给定位置，单位：字节
   * 
   * @param position
   * @throws IOException
   */
  public abstract void seek (long position) throws IOException;
}
