/*
 * Persists the sharing UserInfo in the "fileshare" preferences under three keys and supplies the
 * drawable arrays that the screens index with faceIndex. getUserInfo reads the profile. When no
 * face index is stored, it builds defaults: a random face, and a name taken from the logged-in
 * account or else the device model. It saves those defaults right away, so later reads return the
 * same profile.
 */
package com.baidu.gamecenter.share.files;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.login.LoginManager;

import java.util.Random;

public final class UserInfoStore
{
  /**
   * background and faceResIds are parallel arrays of length 8 indexed by the same faceIndex, so
   * they must stay the same length.
   */
  private static final int[] background = { R.drawable.share_face_bg_1, R.drawable.share_face_bg_2, R.drawable.share_face_bg_3, R.drawable.share_face_bg_4, R.drawable.share_face_bg_5, R.drawable.share_face_bg_6, R.drawable.share_face_bg_7, R.drawable.share_face_bg_8 };
  private static final int[] faceResIds = { R.drawable.share_face_1, R.drawable.share_face_2, R.drawable.share_face_3, R.drawable.share_face_4, R.drawable.share_face_5, R.drawable.share_face_6, R.drawable.share_face_7, R.drawable.share_face_8 };
  /**
   * Must stay sorted ascending, because both screens look indexes up with Arrays.binarySearch.
   */
  private static final int[] highlightIndexes = { 2, 3 };
  
  public static UserInfo getUserInfo(Context paramContext)
  {
    String str = null;
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("fileshare", 0);
    UserInfo localUserInfo = new UserInfo();
    // -1 is the marker for no saved profile. Only the face index is checked, not the username.
    localUserInfo.setFaceIndex(localSharedPreferences.getInt("share_files_userface_index", -1));
    localUserInfo.setUsername(localSharedPreferences.getString("share_files_username", null));
    localUserInfo.setEdited(localSharedPreferences.getBoolean("share_files_is_edited_userinfo", false));
    if (localUserInfo.getFaceIndex() == -1)
    {
      // nextInt(8) gives 0..7, which is valid for both arrays.
      localUserInfo.setFaceIndex(new Random().nextInt(faceResIds.length));
      com.baidu.gamecenter.login.UserInfo localAccountInfo = LoginManager.getInstance(paramContext).getUserInfo();
      if (localAccountInfo != null) {
        str = localAccountInfo.userName;
      }
      if (!TextUtils.isEmpty(str))
      {
        // 64 is the char code of '@'. The name keeps only the part before the first '@', or stays
        // whole if there is none.
        int i = str.indexOf(64);
        if (i >= 0) {
          str = str.substring(0, i);
        }
      }
      else
      {
        // If there is no account name, the device model is used. A model shorter than 9 characters
        // gets "_" plus a random 10..19 appended, so "X1" might become "X1_14". An empty model
        // stays empty.
        str = Build.MODEL;
        if ((!TextUtils.isEmpty(str)) && (str.length() < 9)) {
          str = str + "_" + String.valueOf(10 + new Random().nextInt(10));
        }
      }
      localUserInfo.setUsername(str);
      // Saved right away, so later calls return the same random face and suffix instead of new
      // ones.
      saveUserInfo(paramContext, localUserInfo);
    }
    return localUserInfo;
  }
  
  public static void saveUserInfo(Context paramContext, UserInfo paramUserInfo)
  {
    // A null profile is ignored. commit writes synchronously, and its success result is not
    // checked.
    if (paramUserInfo != null)
    {
      SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("fileshare", 0).edit();
      localEditor.putInt("share_files_userface_index", paramUserInfo.getFaceIndex());
      localEditor.putString("share_files_username", paramUserInfo.getUsername());
      localEditor.putBoolean("share_files_is_edited_userinfo", paramUserInfo.isEdited());
      localEditor.commit();
    }
  }
  
  /**
   * Each getter returns the shared static array itself, so a caller that writes into it changes it
   * for everyone.
   */
  public static int[] getBackgroundResIds()
  {
    return background;
  }
  
  public static int[] getFaceResIds()
  {
    return faceResIds;
  }
  
  public static int[] getHighlightIndexes()
  {
    return highlightIndexes;
  }
}
