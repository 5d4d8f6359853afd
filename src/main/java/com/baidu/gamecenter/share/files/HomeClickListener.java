/*
 * Handles taps on the home screen's four wired views. Each branch except the editor records its
 * own statistic event code, then starts the target activity with an explicit intent.
 */
package com.baidu.gamecenter.share.files;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.history.ActivityReceiveHistory;
import com.baidu.gamecenter.share.files.receiver.ActivityShareFileScanSender;
import com.baidu.gamecenter.share.files.sender.ActivityShareFilesSelectFiles;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class HomeClickListener
  implements View.OnClickListener
{
  final ActivityShareFileHome owner;

  HomeClickListener(ActivityShareFileHome filesHome)
  {
    this.owner = filesHome;
  }

  /**
   * A switch on R.id values compiles only while those ids are compile-time constants.
   */
  public void onClick(View paramView)
  {
    int i = paramView.getId();
    Intent localIntent;
    // These ids are the views that initViews wires to this listener. Any other id does
    // nothing.
    switch (i) {
    default:
      break;
    case R.id.container_user_info: 
      // openEditUserInfo() records its own statistic event.
      owner.openEditUserInfo();
      break;
    // Send: event 018201, then opens file selection.
    case R.id.btn_goto_share: 
      StatisticProcessor.addEvent(owner.getApplicationContext(), "018201");
      localIntent = new Intent(owner, ActivityShareFilesSelectFiles.class);
      owner.startActivity(localIntent);
      break;
    // Receive: event 018202, then opens the sender scan screen.
    case R.id.btn_goto_receive: 
      StatisticProcessor.addEvent(owner.getApplicationContext(), "018202");
      localIntent = new Intent(owner, ActivityShareFileScanSender.class);
      owner.startActivity(localIntent);
      break;
    // History: event 018204. As the last case it needs no break.
    case R.id.btn_show_receive_history: 
      StatisticProcessor.addEvent(owner.getApplicationContext(), "018204");
      localIntent = new Intent(owner, ActivityReceiveHistory.class);
      owner.startActivity(localIntent);
    }
  }
}
