/*
 * Reads where the invite entry appears on screen and passes its top coordinate to
 * GuideManager.showShareFilesTip, which positions a tip there.
 */
package com.baidu.gamecenter.share.files;

import android.graphics.Rect;

import com.baidu.gamecenter.guide.GuideManager;

class ScrollToInviteRunnable
  implements Runnable
{
  final ActivityShareFileHome owner;

  ScrollToInviteRunnable(ActivityShareFileHome filesHome)
  {
    this.owner = filesHome;
  }

  public void run()
  {
    Rect localRect = new Rect();
    this.owner.inviteEntry.getGlobalVisibleRect(localRect);
    GuideManager.showShareFilesTip(this.owner, localRect.top);
  }
}
