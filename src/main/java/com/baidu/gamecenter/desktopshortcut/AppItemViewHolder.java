/*
 * Holds the views of one app item, an icon, progress bar, status icon, title, container and badge,
 * as public mutable fields set elsewhere.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.ui.ColorfulProgressBar;
import com.baidu.gamecenter.ui.MaskedImageView;

class AppItemViewHolder
{
  public MaskedImageView icon;
  public ColorfulProgressBar progressBar;
  public ImageView statusIcon;
  public TextView title;
  public View container;
  public ImageView badge;
}
