/*
 * Returns a share name that stays the same across calls. The first call appends the current time
 * in hex to the default prefix and saves it with commit. For example, a time of 255 ms would give
 * the prefix followed by "ff".
 */
package com.baidu.gamecenter.share.files;

import android.content.Context;
import android.content.SharedPreferences;

public final class SsidProvider
{
  public static String getSsid(Context paramContext)
  {
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("fileshare", 0);
    String str = localSharedPreferences.getString("ssid", "baidu_assistant_");
    // A stored value equal to the bare prefix is treated the same as a missing one and gets
    // regenerated.
    if (str.equals("baidu_assistant_"))
    {
      str = str + Long.toHexString(System.currentTimeMillis());
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      localEditor.putString("ssid", str);
      localEditor.commit();
    }
    return str;
  }
}
