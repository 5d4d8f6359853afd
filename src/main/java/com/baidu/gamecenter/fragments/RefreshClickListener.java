/*
 * Click handler for the search error view that forwards every click to the owning
 * SearchResultFragment's onTrigger.
 */
package com.baidu.gamecenter.fragments;

import android.view.View;

class RefreshClickListener
  implements View.OnClickListener
{
  final SearchResultFragment fragment;

  RefreshClickListener(SearchResultFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.onTrigger();
  }
}
