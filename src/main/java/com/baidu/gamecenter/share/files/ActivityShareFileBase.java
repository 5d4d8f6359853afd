package com.baidu.gamecenter.share.files;

import com.baidu.gamecenter.BaseActivity;

public abstract class ActivityShareFileBase
  extends BaseActivity
{
  public static final String TAG = ActivityShareFileBase.class.getSimpleName();
  private boolean firstStart = true;
  private boolean autoRefresh = true;
  
  protected abstract void stopSharing();
  
  public void setAutoRefresh(boolean paramBoolean)
  {
    this.autoRefresh = paramBoolean;
  }
  
  protected abstract void resumeSharing();
  
  public void resetFirstStart()
  {
    this.firstStart = true;
  }
  
  public boolean isAutoRefresh()
  {
    return this.autoRefresh;
  }
  
  /**
   * The first start after creation or resetFirstStart() only clears firstStart. Later starts call
   * resumeSharing(), but only while autoRefresh is on.
   */
  protected void onStart()
  {
    super.onStart();
    if (!this.firstStart && this.autoRefresh) {
      resumeSharing();
    } else {
      this.firstStart = false;
    }
  }
  
  protected void onStop()
  {
    super.onStop();
    // The same rule gates stopSharing().
    if (!this.firstStart && this.autoRefresh) {
      stopSharing();
    }
  }
}
