package com.baidu.gamecenter.webview;

import android.webkit.WebView;

/**
 * Told how far the page of an AppSearchWebView has loaded, 0 to 100.
 */
public interface ProgressChangeListener {

    void onProgressChanged(WebView view, int progress);
}
