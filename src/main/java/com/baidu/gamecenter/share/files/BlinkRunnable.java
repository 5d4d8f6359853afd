/*
 * Each run flips the hint between shown and hidden and counts blinkCount down. It reposts itself
 * every 100 ms until the count reaches zero, then forces the hint visible so a blink never ends
 * with it hidden.
 */
package com.baidu.gamecenter.share.files;

import android.view.View;

class BlinkRunnable
  implements Runnable
{
  final ActivityShareFileEditUserInfo owner;

  BlinkRunnable(ActivityShareFileEditUserInfo editUserInfo)
  {
    this.owner = editUserInfo;
  }

  public void run()
  {
    if (this.owner.hintView.getVisibility() == View.GONE) {
      this.owner.hintView.setVisibility(View.VISIBLE);
    } else {
      this.owner.hintView.setVisibility(View.GONE);
    }
    this.owner.blinkCount--;
    if (this.owner.blinkCount > 0) {
      this.owner.blinkHandler.postDelayed(this.owner.blinkRunnable, 100L);
    } else if (this.owner.hintView.getVisibility() == View.GONE) {
      this.owner.hintView.setVisibility(View.VISIBLE);
    }
  }
}
