/*
 * Home screen of file sharing. It shows the stored avatar and name and routes taps to the send,
 * receive, history, edit and invite screens. onCreate records which notification opened it, turns
 * location off through IdentityManager, saves the Wi-Fi state and cancels the share notification.
 * onDestroy turns location back on and releases the Wi-Fi and hotspot managers. onResume reloads
 * the user info each time and, one second later, places the guide tip over the invite entry.
 */
package com.baidu.gamecenter.share.files;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.receiver.manager.WifiConnectManager;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.IdentityManager;

import java.util.Arrays;

public class ActivityShareFileHome
  extends BaseActivity
{
  private ImageView avatarView;
  private View avatarFrame;
  private TextView hintView;
  /**
   * Package-private so that ScrollToInviteRunnable can read its position on screen.
   */
  View inviteEntry;
  private TextView nameView;
  /**
   * One listener serves the user-info container, the send button, the receive button and the
   * history button, and tells them apart by view id.
   */
  private View.OnClickListener onClick = new HomeClickListener(this);
  private Button scanButton;
  private Button sendButton;
  private TextView historyView;
  private UserInfo userInfo;

  private void initViews()
  {
    this.titleBar.setTitle(getString(R.string.share_files_home_title));
    this.avatarView = ((ImageView)findViewById(R.id.img_user_face));
    this.avatarFrame = findViewById(R.id.user_face_bg_container);
    this.nameView = ((TextView)findViewById(R.id.txt_username));
    this.inviteEntry = findViewById(R.id.btn_edit_username);
    this.hintView = ((TextView)findViewById(R.id.username_hint));
    findViewById(R.id.container_user_info).setOnClickListener(this.onClick);
    this.sendButton = ((Button)findViewById(R.id.btn_goto_share));
    this.sendButton.setOnClickListener(this.onClick);
    this.scanButton = ((Button)findViewById(R.id.btn_goto_receive));
    this.scanButton.setOnClickListener(this.onClick);
    this.historyView = ((TextView)findViewById(R.id.btn_show_receive_history));
    this.historyView.setOnClickListener(this.onClick);
    // The ViewStub is inflated here, and a stub can be inflated only once, so initViews must run
    // once per activity instance.
    Button localButton = (Button)((ViewStub)findViewById(R.id.titlebar_right_text_btn)).inflate().findViewById(R.id.txt_titlebar_right_btn);
    localButton.setText(R.string.share_files_invite_install);
    localButton.setOnClickListener(new InviteClickListener(this));
  }
  
  private void saveWifiStateAndClearNotification()
  {
    // Records the current Wi-Fi state through WifiConnectManager, which onDestroy later releases.
    WifiConnectManager.getInstance(this).saveWifiState();
    NotificationManager localNotificationManager = (NotificationManager)getApplicationContext().getSystemService("notification");
    // The notification id is the resource id R.string.share_notify_title, so whatever posts that
    // notification has to use the same id.
    localNotificationManager.cancel(R.string.share_notify_title);
  }
  
  protected void onCreate(Bundle paramBundle)
  {
    setContentView(R.layout.share_file_home);
    super.onCreate(paramBundle);
    Intent localIntent = getIntent();
    if (localIntent != null) {
      // The image flag is checked first. If both flags are set, only the image event is recorded.
      if (localIntent.getBooleanExtra("image_intent_extra_from_notification_key", false)) {
        StatisticProcessor.addEvent(getApplicationContext(), "018805");
      } else if (localIntent.getBooleanExtra("video_intent_extra_from_notification_key", false)) {
        StatisticProcessor.addEvent(getApplicationContext(), "018806");
      }
    }
    // Paired with setLocationEnabled(true) in onDestroy.
    IdentityManager.getInstance(getApplicationContext()).setLocationEnabled(false);
    saveWifiStateAndClearNotification();
    initViews();
  }
  
  protected void onDestroy()
  {
    WifiConnectManager.release();
    IdentityManager.getInstance(getApplicationContext()).setLocationEnabled(true);
    HotspotSender.release();
    super.onDestroy();
  }
  
  protected void onResume()
  {
    super.onResume();
    // Reloaded on every resume, so a name or face saved on the edit screen shows as soon as the
    // user comes back.
    this.userInfo = UserInfoStore.getUserInfo(this);
    showUserInfo();
    WifiConnectManager.getInstance(this).removeAssistantNetworks();
    // A new Handler is created on each resume. ScrollToInviteRunnable runs one second later and
    // reads inviteEntry.
    new Handler().postDelayed(new ScrollToInviteRunnable(this), 1000L);
  }
  
  final void openEditUserInfo()
  {
    StatisticProcessor.addEvent(getApplicationContext(), "018205");
    Intent localIntent = new Intent(this, ActivityShareFileEditUserInfo.class);
    startActivity(localIntent);
  }
  
  private void showUserInfo()
  {
    // The stored index is always 0..7 here, because getUserInfo replaces a missing index with a
    // random valid one before returning.
    int i = this.userInfo.getFaceIndex();
    this.avatarView.setImageResource(UserInfoStore.getFaceResIds()[i]);
    this.avatarFrame.setBackgroundResource(UserInfoStore.getBackgroundResIds()[i]);
    this.nameView.setText(this.userInfo.getUsername());
    if (Arrays.binarySearch(UserInfoStore.getHighlightIndexes(), i) >= 0) {
      this.hintView.setTextColor(getResources().getColor(R.color.share_files_home_hint_text_color_dark));
    } else {
      this.hintView.setTextColor(getResources().getColor(R.color.share_files_home_hint_text_color_light));
    }
  }
}
