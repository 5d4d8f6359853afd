/*
 * Returns the item provider to use for a given item type number.
 */
package com.baidu.gamecenter.fragments.downloadlist;

public abstract interface ProviderFactory
{
  public abstract ItemProvider getProvider(int type);
}
