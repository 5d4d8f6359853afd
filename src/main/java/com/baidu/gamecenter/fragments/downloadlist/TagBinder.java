/*
 * Binds the first focus entry of an app into the brief text. The view is hidden when
 * NetworkUtils.isEmpty reports the focus list empty.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.Pair;

import java.util.ArrayList;

class TagBinder
  implements ViewBinder
{
  final DefaultProviderFactory factory;

  TagBinder(DefaultProviderFactory factory)
  {
    this.factory = factory;
  }

  @Override
  public void bind(View view, Object item)
  {
    ArrayList focusList = ((AppInfo)item).getFocusInfoList();
    TextView focusView = (TextView)view.findViewById(R.id.edit_brief);
    if (NetworkUtils.isEmpty(focusList))
    {
      focusView.setVisibility(8);
      return;
    }
    focusView.setVisibility(0);
    // Only the first pair is used: a pair of tag and text becomes 【tag】text.
    focusView.setText("【" + (String)((Pair)focusList.get(0)).first + "】" + (String)((Pair)focusList.get(0)).second);
  }
}
