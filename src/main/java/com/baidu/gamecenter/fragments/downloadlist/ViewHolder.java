/*
 * Caches the child views of one new-game row so GameItemProvider can rebind a recycled view
 * without new lookups. It is stored as the row's tag.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.ui.BtnDefaultDownload;

class ViewHolder
{
  ImageView icon;
  TextView titleView;
  TextView dateView;
  BtnDefaultDownload downloadButton;
  TextView nameView;
  View clickArea;
  View badgeView;
  final GameItemProvider provider;

  ViewHolder(GameItemProvider provider)
  {
    this.provider = provider;
  }
}
