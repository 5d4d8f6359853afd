/*
 * Screen for editing the file-sharing name and picking an avatar face. onCreate loads the stored
 * UserInfo and the face ids, then wires the views. A face click stores its index in userInfo and
 * redraws the avatar through showSelectedFace. Typing past the length limit makes NameLengthFilter
 * cut the input and call startHintBlink, which makes BlinkRunnable toggle the hint. Saving writes
 * the trimmed name together with the chosen face, then closes the screen.
 */
package com.baidu.gamecenter.share.files;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.BaseActivity;

import com.baidu.gamecenter.R;
import java.util.Arrays;

public class ActivityShareFileEditUserInfo
  extends BaseActivity
{
  /**
   * BlinkRunnable reposts this same instance, so removeCallbacks can only cancel pending blinks
   * while every post uses this object.
   */
  Runnable blinkRunnable = new BlinkRunnable(this);
  /**
   * Number of visibility toggles still to run. startHintBlink sets it and BlinkRunnable counts it
   * down.
   */
  int blinkCount;
  /**
   * Created lazily on the first blink. It stays null until then, which is why onDestroy checks it.
   */
  Handler blinkHandler;
  private BaseAdapter faceAdapter = new FaceGridAdapter(this);
  View avatarFrame;
  private ImageView avatarView;
  private GridView faceGrid;
  private EditText nameInput;
  private TextWatcher nameWatcher = new NameWatcher(this);
  Button saveButton;
  TextView hintView;
  UserInfo userInfo;
  /**
   * Drawable ids indexed by faceIndex. The grid adapter reads its length and entries, so it must
   * be set before the grid is attached.
   */
  int[] faceResIds;

  private void initViews()
  {
    this.titleBar.setTitle(getString(R.string.share_files_home_title));
    this.nameInput = ((EditText)findViewById(R.id.edit_username));
    this.nameInput.setText(this.userInfo.getUsername());
    // The limit of 11 is counted in filter units, so only five multi-byte characters fit.
    this.nameInput.setFilters(new InputFilter[] { new NameLengthFilter(this, 11) });
    this.nameInput.setSelection(this.userInfo.getUsername().length());
    this.nameInput.addTextChangedListener(this.nameWatcher);
    getWindow().setSoftInputMode(2);
    this.avatarView = ((ImageView)findViewById(R.id.img_user_face));
    this.avatarFrame = findViewById(R.id.user_face_bg_container);
    this.hintView = ((TextView)findViewById(R.id.txt_edit_username_hint));
    this.saveButton = ((Button)findViewById(R.id.btn_sure));
    this.saveButton.setOnClickListener(new SaveClickListener(this));
    this.faceGrid = ((GridView)findViewById(R.id.grid_faces));
    this.faceGrid.setAdapter(this.faceAdapter);
    this.faceGrid.setOnItemClickListener(new FaceItemClickListener(this));
    showSelectedFace();
  }
  
  private void loadUserInfo()
  {
    this.userInfo = UserInfoStore.getUserInfo(this);
    this.faceResIds = UserInfoStore.getFaceResIds();
  }
  
  protected void onCreate(Bundle paramBundle)
  {
    setContentView(R.layout.share_file_edit_user_info);
    super.onCreate(paramBundle);
    // Loads userInfo and faceResIds before initViews and the grid adapter read them.
    loadUserInfo();
    initViews();
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.blinkHandler != null) {
      // Drops a pending toggle so that BlinkRunnable does not touch the hint after the screen is
      // gone.
      this.blinkHandler.removeCallbacks(this.blinkRunnable);
    }
  }
  
  final void saveUserName()
  {
    // The name is trimmed before saving. A name that is empty after trimming saves nothing,
    // including the face choice.
    String str = this.nameInput.getText().toString().trim();
    if (!TextUtils.isEmpty(str))
    {
      this.userInfo.setUsername(str);
      // Sets the edited flag once the user has saved a name.
      this.userInfo.setEdited(true);
      UserInfoStore.saveUserInfo(this, this.userInfo);
      finish();
    }
  }
  
  final void showSelectedFace()
  {
    // faceIndex has to be in 0..7, the length of both drawable arrays it indexes.
    int i = this.userInfo.getFaceIndex();
    this.avatarView.setImageResource(this.faceResIds[i]);
    this.avatarFrame.setBackgroundResource(UserInfoStore.getBackgroundResIds()[i]);
    Animation localAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
    // The listener keeps the current index, so it uses this face's background even if another face
    // is picked during the fade.
    localAnimation.setAnimationListener(new FaceAnimationListener(this, i));
    this.avatarFrame.startAnimation(localAnimation);
    // binarySearch needs highlightIndexes to be sorted. Index 3 is found and gives the dark
    // colour. Index 5 gives a negative result and the light colour.
    if (Arrays.binarySearch(UserInfoStore.getHighlightIndexes(), i) >= 0) {
      this.hintView.setTextColor(getResources().getColor(R.color.share_files_home_hint_text_color_dark));
    } else {
      this.hintView.setTextColor(getResources().getColor(R.color.share_files_home_hint_text_color_light));
    }
  }
  
  final void startHintBlink()
  {
    if (this.blinkHandler == null) {
      this.blinkHandler = new Handler();
    }
    // Any running sequence is cancelled before the count is reset. Six toggles at 100 ms steps
    // then leave the hint in its starting state after about 600 ms.
    this.blinkHandler.removeCallbacks(this.blinkRunnable);
    this.blinkCount = 6;
    this.blinkHandler.postDelayed(this.blinkRunnable, 100L);
  }
}
