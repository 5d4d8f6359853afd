/*
 * Retry handler for a recommendation section. It shows the loading view (0 is VISIBLE), hides the
 * error view (8 is GONE) and loads the section's data again.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;
import com.baidu.gamecenter.R;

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
    this.listener.section.container.findViewById(R.id.weiget_loading).setVisibility(0);
    this.listener.section.container.findViewById(R.id.load_error_view).setVisibility(8);
    this.listener.section.loadData();
  }
}
