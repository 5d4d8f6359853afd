/*
 * One extra binding step applied to a row view for its item after the provider's own binding.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;

public abstract interface ViewBinder
{
  public abstract void bind(View view, Object item);
}
