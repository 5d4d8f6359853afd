/*
 * Wraps an input stream and feeds every byte that passes through it into an MD5 accumulator.
 * digest() returns whatever the accumulator gives for the bytes read so far.
 */
package com.baidu.gamecenter.security.md5;

import com.baidu.gamecenter.logging.LogUtil;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MD5InputStream
  extends FilterInputStream
{
  private MD5 md5 = new MD5();
  
  public MD5InputStream(InputStream paramInputStream)
  {
    super(paramInputStream);
  }
  
  public byte[] digest()
  {
    return this.md5.digest();
  }
  
  public int read()
    throws IOException
  {
    int i = -1;
    int j = this.in.read();
    if (j != i)
    {
      // A byte from the wrapped stream should lie in 0..255. Any other value is logged and left
      // out of the hash, but is still returned to the caller.
      if ((j & 0xFFFFFF00) != 0) {
        LogUtil.info("MD5InputStream", "MD5InputStream.read() got character with (c & ~0xff) != 0)!");
      } else {
        this.md5.update(j);
      }
    }
    else {
      return i;
    }
    return j;
  }
  
  public int read(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    throws IOException
  {
    int i = this.in.read(paramArrayOfByte, paramInt1, paramInt2);
    if (i != -1) {
      // Only the i bytes actually read are hashed, not the requested length paramInt2.
      this.md5.update(paramArrayOfByte, paramInt1, i);
    }
    return i;
  }
}
