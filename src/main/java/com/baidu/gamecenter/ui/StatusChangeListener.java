/*
 * Callback told of a view together with its new DownloadState.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

import com.baidu.gamecenter.myapp.DownloadState;

public interface StatusChangeListener {
    void onStatusChanged(View v, DownloadState state);
}
