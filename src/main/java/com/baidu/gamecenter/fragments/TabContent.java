/*
 * Base class for a tab's content that holds its context, its TabInfo and a FragmentCallback, which
 * stays null until setCallback is called. onActivated and onDeactivated are empty hooks for
 * subclasses.
 */
package com.baidu.gamecenter.fragments;

import android.content.Context;

import com.baidu.gamecenter.data.TabInfo;

public abstract class TabContent
{
  protected TabInfo tabInfo;
  Context context;
  protected FragmentCallback callback;

  public TabContent(Context context, TabInfo tabInfo)
  {
    this.context = context;
    this.tabInfo = tabInfo;
  }

  public void setCallback(FragmentCallback callback)
  {
    this.callback = callback;
  }

  public void onActivated()
  {
  }

  public void onDeactivated()
  {
  }
}
