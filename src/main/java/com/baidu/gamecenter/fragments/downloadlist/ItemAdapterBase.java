/*
 * Shared base for item providers. It holds an ordered list of ViewBinders that subclasses run
 * after their own binding, an int-keyed store of extra values, and the layout id to inflate.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ItemAdapterBase
  implements ItemProvider
{
  protected ArrayList binders = new ArrayList();
  protected int layoutId;
  private SparseArray extras = new SparseArray();

  public Object getExtra(int key)
  {
    // Returns null for a key that was never set.
    return this.extras.get(key);
  }

  @Override
  public void putExtra(int key, Object value)
  {
    this.extras.put(key, value);
  }

  protected void notifyBinders(View view, Object item)
  {
    Iterator iterator = this.binders.iterator();
    while (iterator.hasNext())
      ((ViewBinder)iterator.next()).bind(view, item);
  }

  @Override
  public void addBinder(ViewBinder binder)
  {
    // Null binders are ignored; duplicates are kept and run once per entry.
    if (binder != null)
      this.binders.add(binder);
  }

  public void setLayoutId(int layoutId)
  {
    this.layoutId = layoutId;
  }
}
