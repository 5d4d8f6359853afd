/*
 * Callback interface through which tab content reports tab selection, item count changes and data
 * load results, each keyed by tab position.
 */
package com.baidu.gamecenter.fragments;

import com.baidu.gamecenter.request.BaseRequest;

public abstract interface FragmentCallback
{
  public abstract void onTabSelected(int position);

  public abstract void onCountChanged(int position, int count);

  public abstract void onDataLoaded(int position, BaseRequest request, boolean success);
}
