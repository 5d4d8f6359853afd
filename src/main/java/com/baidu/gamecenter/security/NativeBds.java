package com.baidu.gamecenter.security;

public final class NativeBds
{
  /**
   * The library must load before ae0 is first called.
   */
  static
  {
    System.loadLibrary("gcAES_v1");
  }
  
  public static byte[] decrypt(String paramString1, String paramString2)
  {
    return ae0(paramString1, paramString2);
  }
  
  /**
   * The name the comment requests call it by: the same native transform of the payload
   * (second argument) under the key (first argument).
   */
  public static byte[] a(String paramString1, String paramString2)
  {
    return ae0(paramString1, paramString2);
  }
  
  private static native byte[] ae0(String paramString1, String paramString2);
}
