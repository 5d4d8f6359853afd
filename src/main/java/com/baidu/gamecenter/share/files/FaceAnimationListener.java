/*
 * When the avatar fade-in ends, gives the frame's parent view the background of the face index
 * captured at construction. Start and repeat events are ignored.
 */
package com.baidu.gamecenter.share.files;

import android.view.View;
import android.view.animation.Animation;

class FaceAnimationListener
  implements Animation.AnimationListener
{
  final ActivityShareFileEditUserInfo owner;
  final int faceIndex;

  FaceAnimationListener(ActivityShareFileEditUserInfo editUserInfo, int i)
  {
    this.owner = editUserInfo;
    this.faceIndex = i;
  }

  public void onAnimationEnd(Animation paramAnimation)
  {
    ((View)this.owner.avatarFrame.getParent()).setBackgroundResource(UserInfoStore.getBackgroundResIds()[this.faceIndex]);
  }
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation) {}
}
