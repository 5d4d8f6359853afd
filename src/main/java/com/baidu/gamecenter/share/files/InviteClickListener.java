/*
 * Handles the invite button in the home screen's title bar. Each tap records event 018203, then
 * opens InviteActivity.
 */
package com.baidu.gamecenter.share.files;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.share.files.invite.InviteActivity;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class InviteClickListener
  implements View.OnClickListener
{
  final ActivityShareFileHome owner;

  InviteClickListener(ActivityShareFileHome filesHome)
  {
    this.owner = filesHome;
  }

  public void onClick(View paramView)
  {
    StatisticProcessor.addEvent(this.owner.getApplicationContext(), "018203");
    Intent localIntent = new Intent(this.owner, InviteActivity.class);
    this.owner.startActivity(localIntent);
  }
}
