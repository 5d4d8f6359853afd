/*
 * Click handler that opens the content page of the app in the RecommendSection's item field, read
 * at click time rather than at construction.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;

import com.baidu.gamecenter.util.AppUtils;

class OpenAppClickListener
  implements View.OnClickListener
{
  final RecommendSection section;

  OpenAppClickListener(RecommendSection section)
  {
    this.section = section;
  }

  @Override
  public void onClick(View view)
  {
    AppUtils.openAppContent(this.section.context, this.section.item);
  }
}
