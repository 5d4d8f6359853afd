package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;

class RetryClickListener
  implements View.OnClickListener
{
  final RecommendLoadListener listener;

  RetryClickListener(RecommendLoadListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void onClick(View view)
  {
    // Shows the first state view and hides the second, then reloads the section.
    this.listener.section.container.findViewById(2131230849).setVisibility(0);
    this.listener.section.container.findViewById(2131230850).setVisibility(8);
    this.listener.section.loadData();
  }
}
