/*
 * Gift action callback for a RecommendSection: every outcome rebinds the section's discussion
 * items. Failures and added items also show a toast with duration 1, which is Toast.LENGTH_LONG.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.discussArea.GiftActionCallback;
import com.baidu.gamecenter.discussArea.GiftInfo;

class DiscussCallback
  implements GiftActionCallback
{
  final RecommendSection section;

  DiscussCallback(RecommendSection section)
  {
    this.section = section;
  }

  @Override
  public void onRefresh()
  {
    this.section.bindDiscussItems();
  }

  @Override
  public void onFailure(String message)
  {
    this.section.bindDiscussItems();
    // The failure message is inserted into the gift_take_fail string.
    Toast.makeText(this.section.context, this.section.context.getString(R.string.gift_take_fail, new Object[] { message }), 1).show();
  }

  @Override
  public void onItemAdded(GiftInfo result)
  {
    this.section.bindDiscussItems();
    Toast.makeText(this.section.context, this.section.context.getString(R.string.gift_taken_hint_title), 1).show();
  }
}
