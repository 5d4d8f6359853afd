package com.baidu.gamecenter.fragments.downloadlist;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.discussArea.DiscussInfo;

/**
 * Binds the gift summary of a discussion item onto a row view.
 */
class DiscussSummaryBinder
  implements ViewBinder
{
  final RecommendSection section;

  DiscussSummaryBinder(RecommendSection section)
  {
    this.section = section;
  }

  @Override
  public void bind(View view, Object item)
  {
    GiftInfo gift = ((DiscussInfo)item).getGift();
    ((TextView)view.findViewById(2131230883)).setMaxLines(1);
    view.findViewById(2131230884).setVisibility(8);
    view.findViewById(2131230873).setVisibility(8);
    // For example, 100 in total with 40 given out gives 60 remaining, shown against 100.
    int remaining = gift.getTotalNum() - gift.getGiveOutNum();
    String str;
    // Grey when no gifts are left, orange otherwise.
    if (gift.getTotalNum() - gift.getGiveOutNum() == 0)
      str = this.section.context.getString(2131297371, new Object[] { "#999999", Integer.valueOf(remaining), Integer.valueOf(gift.getTotalNum()) });
    else
      str = this.section.context.getString(2131297371, new Object[] { "#ff9521", Integer.valueOf(remaining), Integer.valueOf(gift.getTotalNum()) });
    ((TextView)view.findViewById(2131230877)).setText(Html.fromHtml(str));
    // This view mirrors another view's visibility: it is shown only when that view is VISIBLE (0).
    if (view.findViewById(2131230878).getVisibility() != 0)
      view.findViewById(2131231218).setVisibility(8);
    else
      view.findViewById(2131231218).setVisibility(0);
  }
}
