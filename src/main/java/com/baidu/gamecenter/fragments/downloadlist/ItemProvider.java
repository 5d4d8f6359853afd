/*
 * Contract for building list rows. getView returns a possibly recycled view bound to an item,
 * putExtra stores keyed values, and addBinder adds binding steps for each row.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.gamecenter.util.ImageLoadManager;

public abstract interface ItemProvider
{
  public abstract View getView(Context context, ImageLoadManager imageLoader, Object item, View convertView, ViewGroup parent);

  public abstract void putExtra(int key, Object value);

  public abstract void addBinder(ViewBinder binder);
}
