/*
 * Shows a rank badge for an app: index 0 gets the first badge and index 2 the third. Every other
 * index, including 1, hides the icon.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;
import android.widget.ImageView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;

class RankBinder
  implements ViewBinder
{
  final DefaultProviderFactory factory;

  RankBinder(DefaultProviderFactory factory)
  {
    this.factory = factory;
  }

  @Override
  public void bind(View view, Object item)
  {
    AppInfo appInfo = (AppInfo)item;
    ImageView rankIcon = (ImageView)view.findViewById(R.id.app_rank_quick_icon);
    // Made visible first, so a recycled view hidden earlier shows again when a badge applies.
    rankIcon.setVisibility(View.VISIBLE);
    int index = appInfo.getTopupIndex();
    if (index == 0)
    {
      rankIcon.setImageResource(R.drawable.rank_badge_first);
    }
    else if (2 == index)
    {
      rankIcon.setImageResource(R.drawable.rank_badge_third);
    }
    else
    {
      rankIcon.setVisibility(View.GONE);
    }
  }
}
