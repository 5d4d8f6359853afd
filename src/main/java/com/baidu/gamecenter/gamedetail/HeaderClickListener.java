/*
 * Forwards a tap on an article's image-and-brief area to that row's title view by performing a
 * click on it, so both run the title's handler.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final SummaryViewHolder holder;
    final GameDetailAdapter adapter;

    HeaderClickListener(GameDetailAdapter adapter, SummaryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.nameText.performClick();
    }
}
