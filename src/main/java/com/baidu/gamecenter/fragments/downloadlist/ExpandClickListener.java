/*
 * Passes a click on the expand area to the expandable text, so tapping anywhere in the area acts
 * like tapping the text.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {

    final AppDownloadAdapter adapter;
    final AppViewHolder holder;

    ExpandClickListener(AppDownloadAdapter adapter, AppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.expandText.performClick();
    }
}
