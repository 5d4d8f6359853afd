/*
 * Card binder for AppSimpleAdapter. It hides the divider of the RankedAppHolder stored in the card
 * view's tag.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;

class SimpleItemBinder implements ViewBinder {

    final AppSimpleAdapter adapter;

    SimpleItemBinder(AppSimpleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void bind(View view, Object object) {
        RankedAppHolder holder = (RankedAppHolder) view.getTag();
        holder.divider.setVisibility(View.GONE);
    }
}
