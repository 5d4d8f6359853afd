/*
 * Binds a discussion entry's gift summary into a row. It limits the gift content to one line,
 * hides the app flag and gift icon, and shows remaining versus total gifts as HTML text. The value
 * divider is then shown or hidden to match the code value view.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.discussArea.DiscussInfo;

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
    // Items must be DiscussInfo, or the cast throws ClassCastException.
    GiftInfo gift = ((DiscussInfo)item).getGift();
    ((TextView)view.findViewById(R.id.gift_content)).setMaxLines(1);
    view.findViewById(R.id.img_app_flag).setVisibility(8);
    view.findViewById(R.id.giftitem_icon).setVisibility(8);
    // remaining is total minus given out; for example, 10 total and 7 given out gives 3 of 10.
    int remaining = gift.getTotalNum() - gift.getGiveOutNum();
    String str;
    // Grey when no gifts are left, orange otherwise.
    if (gift.getTotalNum() - gift.getGiveOutNum() == 0)
      str = this.section.context.getString(R.string.game_gift_give_out_and_total, new Object[] { "#999999", Integer.valueOf(remaining), Integer.valueOf(gift.getTotalNum()) });
    else
      str = this.section.context.getString(R.string.game_gift_give_out_and_total, new Object[] { "#ff9521", Integer.valueOf(remaining), Integer.valueOf(gift.getTotalNum()) });
    ((TextView)view.findViewById(R.id.gift_give_out)).setText(Html.fromHtml(str));
    // The divider follows the code value view: it is shown only when that view is VISIBLE (0) and
    // set to GONE (8) otherwise.
    if (view.findViewById(R.id.gift_code_value).getVisibility() != 0)
      view.findViewById(R.id.gift_value_divider).setVisibility(8);
    else
      view.findViewById(R.id.gift_value_divider).setVisibility(0);
  }
}
