/*
 * Orders TabInfo objects in ascending order of serial number. compare casts both arguments to
 * TabInfo.
 */
package com.baidu.gamecenter.fragments;

import com.baidu.gamecenter.data.TabInfo;

import java.util.Comparator;

class ItemComparator
  implements Comparator
{
  final TabFragment fragment;

  ItemComparator(TabFragment fragment)
  {
    this.fragment = fragment;
  }

  public int compareByRank(TabInfo first, TabInfo second)
  {
    // The result is negative when first has the smaller serial; for example, 2 - 5 = -3 puts first
    // before second.
    return first.getSerial() - second.getSerial();
  }

  @Override
  public int compare(Object first, Object second)
  {
    return compareByRank((TabInfo)first, (TabInfo)second);
  }
}
