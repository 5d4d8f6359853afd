package com.baidu.gamecenter.share.files;

import android.view.View;

class SaveClickListener
  implements View.OnClickListener
{
  final ActivityShareFileEditUserInfo owner;

  SaveClickListener(ActivityShareFileEditUserInfo editUserInfo)
  {
    this.owner = editUserInfo;
  }

  /**
   * Saves through saveUserName(). A blank name leaves the screen open.
   */
  public void onClick(View paramView)
  {
    this.owner.saveUserName();
  }
}
