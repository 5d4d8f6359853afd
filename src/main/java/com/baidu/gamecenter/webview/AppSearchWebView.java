/*
 * A WebView with JavaScript and DOM storage on that keeps http and https navigation inside itself
 * and sends any other link to a VIEW intent in a new task. It forwards page-finished, load
 * progress, titles and size changes to the host activity and progress listener given through its
 * setters. Either may be null, and then its events are dropped.
 */
package com.baidu.gamecenter.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.gamecenter.CommonWebViewActivity;
import com.baidu.gamecenter.WebViewActivity;

/**
 * The WebView that WebViewActivity and CommonWebViewActivity host. http(s) links stay in the
 * view; other schemes (market:, tel:, mailto: …) go to the app that handles them. The host
 * activity hears of the page title, the load and the view's size.
 */
public class AppSearchWebView extends WebView {
    private WebViewActivity activity;
    private ProgressChangeListener progressListener;
    private boolean measured;

    public AppSearchWebView(Context context) {
        this(context, null);
    }

    public AppSearchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the page itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK lets startActivity work even when the view's context is not an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app takes the link: it is dropped.
                }
                // Returning true tells the WebView not to load the link, whether or not an app
                // took it.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (activity != null) {
                    activity.onDataLoaded();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressListener != null) {
                    progressListener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles reach only a CommonWebViewActivity host, and a null title is skipped.
                if (activity instanceof CommonWebViewActivity && title != null) {
                    ((CommonWebViewActivity) activity).onTitleReceived(title);
                }
            }
        });
    }

    public void setActivity(WebViewActivity activity) {
        this.activity = activity;
    }

    public void setProgressListener(ProgressChangeListener listener) {
        progressListener = listener;
    }

    public void pauseWebView() {
        // These delegate to WebView.onPause and onResume, so the host can pause and resume the
        // page along with its own lifecycle.
        onPause();
    }

    public void resumeWebView() {
        onResume();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no host activity, size changes are ignored and measured stays false, so the first
        // change after setActivity still counts as the first measure.
        if (activity == null) {
            return;
        }
        // The first measure lets the activity attach its progress listener.
        if (!measured) {
            measured = true;
            activity.onWebViewMeasured();
        }
        // Changes to the width alone are not reported.
        if (h != oldh) {
            activity.onHeightChanged(h);
        }
    }
}
