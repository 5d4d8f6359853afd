/*
 * Reacts to tab bar selection. When an item becomes selected, it switches the TabFragment to the
 * presenter at that index, reports the attachment and starts loading; deselection does nothing.
 */
package com.baidu.gamecenter.fragments;

import com.baidu.gamecenter.ui.TabSelectListener;

class TabSelectionListener
  implements TabSelectListener
{
  final TabFragment fragment;

  TabSelectionListener(TabFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(int position, boolean selected)
  {
    if (selected)
    {
      this.fragment.switchPresenter((TabContent)this.fragment.presenters.get(position));
      this.fragment.onPresenterAttached();
      this.fragment.startLoading();
    }
  }
}
