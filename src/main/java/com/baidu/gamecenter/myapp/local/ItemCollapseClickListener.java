/*
 * On click, sets the app's entry in the adapter's loadingStates map (keyed by package name) to
 * false. It then rotates the item's rotate_area from 0 to -90 degrees with a fresh
 * ItemFlipAnimator. Passing null as the app means no status reset is scheduled when the flip ends.
 */
package com.baidu.gamecenter.myapp.local;

import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;

class ItemCollapseClickListener implements View.OnClickListener {
  final MyGamesAdapter adapter;
  final AppItem app;
  final ViewHolder holder;
  final View view;

  ItemCollapseClickListener(MyGamesAdapter adapter, AppItem app, ViewHolder holder, View view) {
    this.adapter = adapter;
    this.app = app;
    this.holder = holder;
    this.view = view;
  }

  @Override
  public void onClick(View arg0) {
    this.adapter.loadingStates.put(this.app.getPackageName(), false);
    new ItemFlipAnimator(this.adapter, this.holder, this.view).rotateView(this.view.findViewById(R.id.rotate_area), 0.0F, -90.0F,
            null);
  }
}
