/*
 * Working state for an MD5 computation: a running count, a 64-byte block buffer and four state
 * words. A new instance starts from fixed starting words; the copy constructor clones another
 * instance.
 */
package com.baidu.gamecenter.security.md5;

class MD5State
{
  long count = 0L;
  byte[] buffer = new byte[64];
  int[] state = new int[4];
  
  public MD5State()
  {
    this.state[0] = 1732584193;
    this.state[1] = -271733879;
    this.state[2] = -1732584194;
    this.state[3] = 271733878;
  }
  
  /**
   * Copies element by element into this object's own arrays, so later updates to the copy do not
   * affect the source.
   */
  public MD5State(MD5State paramMD5State)
  {
    this();
    int i = 0;
    while (i < this.buffer.length)
    {
      this.buffer[i] = paramMD5State.buffer[i];
      i++;
    }
    i = 0;
    while (i < this.state.length)
    {
      this.state[i] = paramMD5State.state[i];
      i++;
    }
    this.count = paramMD5State.count;
  }
}
