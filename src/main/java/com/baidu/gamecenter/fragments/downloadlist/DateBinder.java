/*
 * Binder that shows an app's update time in the second info line of a row, and hides that line
 * when no usable time exists.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;

class DateBinder
  implements ViewBinder
{
  final DefaultProviderFactory factory;

  DateBinder(DefaultProviderFactory factory)
  {
    this.factory = factory;
  }

  @Override
  public void bind(View view, Object item)
  {
    String updateTime = ((AppInfo)item).getUpdateTime();
    TextView dateView = (TextView)view.findViewById(R.id.txt_app_normal_info_item_2);
    // Values shorter than 6 characters hide the view. Otherwise the text from index 5 onward is
    // shown, so a 10-character value shows its last 5 characters.
    if ((TextUtils.isEmpty(updateTime)) || (updateTime.length() < 6))
    {
      dateView.setVisibility(8);
      return;
    }
    dateView.setVisibility(0);
    dateView.setText(view.getResources().getString(R.string.new_game_update_time, new Object[] { updateTime.substring(5) }));
  }
}
