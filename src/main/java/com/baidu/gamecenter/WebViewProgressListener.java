/*
 * Forwards every progress update of WebViewActivity's web view, together with the activity, to
 * GuideManager.showScrollTopOnScroll.
 */
package com.baidu.gamecenter;

import android.webkit.WebView;

import com.baidu.gamecenter.guide.GuideManager;

class WebViewProgressListener
    implements com.baidu.gamecenter.webview.ProgressChangeListener
{

    final WebViewActivity activity;

    WebViewProgressListener(WebViewActivity webviewactivity)
    {
        super();
        activity = webviewactivity;
    }

    public void onProgressChanged(WebView webview, int i)
    {
        GuideManager.showScrollTopOnScroll(activity, i);
    }
}
