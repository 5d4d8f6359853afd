/*
 * Card binder for AppDownloadItemAdapter. It only hides the action area of the AppCardHolder
 * stored in the card view's tag.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;

class DownloadItemBinder implements ViewBinder {

    final AppDownloadItemAdapter adapter;

    DownloadItemBinder(AppDownloadItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void bind(View view, Object object) {
        AppCardHolder holder = (AppCardHolder) view.getTag();
        holder.actionArea.setVisibility(View.GONE);
    }
}
