/*
 * Serializable record describing one file: a type fixed at construction, plus name, path,
 * thumbnail, size and last-modified time set later. No setter checks its value, so fields that
 * were never set stay null or zero.
 */
package com.baidu.gamecenter.share.files;

import java.io.Serializable;

public class FileEntry
  implements Serializable
{
  private long lastModified;
  private long size;
  private String name;
  private String path;
  private String thumbnail;
  private int type;
  
  /**
   * The type can only be given here, because there is no setter for it.
   */
  public FileEntry(int paramInt)
  {
    this.type = paramInt;
  }
  
  public int getType()
  {
    return this.type;
  }
  
  public void setSize(long paramLong)
  {
    this.size = paramLong;
  }
  
  public void setPath(String paramString)
  {
    this.path = paramString;
  }
  
  public long getSize()
  {
    return this.size;
  }
  
  public void setThumbnail(String paramString)
  {
    this.thumbnail = paramString;
  }
  
  public void setLastModified(long paramLong)
  {
    this.lastModified = paramLong;
  }
  
  public long getLastModified()
  {
    return this.lastModified;
  }
  
  public void setName(String paramString)
  {
    this.name = paramString;
  }
  
  public String getPath()
  {
    return this.path;
  }
  
  public String getThumbnail()
  {
    return this.thumbnail;
  }
  
  public String getName()
  {
    return this.name;
  }
}
