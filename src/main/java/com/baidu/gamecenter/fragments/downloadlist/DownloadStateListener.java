/*
 * Expands the row's RecommendSection when the download button reports WILLDOWNLOAD. Other states
 * are ignored, and nothing here collapses the section again.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;

import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.ui.StatusChangeListener;

class DownloadStateListener implements StatusChangeListener {

    final AppDownloadItemAdapter adapter;
    final RecommendSection holder;

    DownloadStateListener(AppDownloadItemAdapter adapter,
            RecommendSection holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onStatusChanged(View view, DownloadState state) {
        if (state == DownloadState.WILLDOWNLOAD) {
            holder.expand();
        }
    }
}
