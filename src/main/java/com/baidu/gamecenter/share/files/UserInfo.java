/*
 * Serializable holder for the sharing identity: face index, username and whether the user has
 * edited it. No setter validates anything; UserInfoStore gives a stored face index of -1 the
 * meaning of no profile yet.
 */
package com.baidu.gamecenter.share.files;

import java.io.Serializable;

public class UserInfo
  implements Serializable
{
  private int faceIndex;
  private boolean edited;
  private String username;
  
  public int getFaceIndex()
  {
    return faceIndex;
  }
  
  public void setFaceIndex(int paramInt)
  {
    this.faceIndex = paramInt;
  }
  
  public void setUsername(String paramString)
  {
    this.username = paramString;
  }
  
  public void setEdited(boolean paramBoolean)
  {
    this.edited = paramBoolean;
  }
  
  public String getUsername()
  {
    return this.username;
  }
  
  public boolean isEdited()
  {
    return this.edited;
  }
}
