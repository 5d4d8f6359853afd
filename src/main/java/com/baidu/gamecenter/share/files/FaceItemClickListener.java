/*
 * Turns a grid tap into a face choice. The position is used directly as the face index, and the
 * choice lives only in memory until saveUserName persists it.
 */
package com.baidu.gamecenter.share.files;

import android.view.View;
import android.widget.AdapterView;

class FaceItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ActivityShareFileEditUserInfo owner;

  FaceItemClickListener(ActivityShareFileEditUserInfo editUserInfo)
  {
    this.owner = editUserInfo;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.owner.userInfo.setFaceIndex(paramInt);
    this.owner.showSelectedFace();
  }
}
