/*
 * Handles a click on WebViewActivity's scroll-to-top guide. The guide is hidden and the web view
 * is returned to its top-left corner.
 */
package com.baidu.gamecenter;

import android.view.View;
import android.webkit.WebView;

import com.baidu.gamecenter.guide.GuideManager;
import com.baidu.gamecenter.logging.LogUtil;

class ScrollToTopListener
    implements android.view.View.OnClickListener
{

    final WebViewActivity activity;

    ScrollToTopListener(WebViewActivity webviewactivity)
    {
        super();
        activity = webviewactivity;
    }

    public void onClick(View view)
    {
        GuideManager.hideScrollTop();
        // Stops a running fling through the hidden WebView method before jumping to the top
        try
        {
            // The lookup runs on every click and is stored in the shared static reflectMethod. A
            // failed lookup sets it to null, which skips the invoke.
            WebViewActivity.reflectMethod = WebView.class.getDeclaredMethod("abortAnimation", new Class[0]);
            WebViewActivity.reflectMethod.setAccessible(true);
        }
        catch (Exception exception)
        {
            WebViewActivity.reflectMethod = null;
            LogUtil.warn(WebViewActivity.TAG, (new StringBuilder()).append("getDeclaredMethod error").append(exception.toString()).toString());
        }
        if (WebViewActivity.reflectMethod != null)
        {
            try
            {
                // If webView is null the invoke throws; the exception is only logged, so the
                // scroll step below still runs.
                WebViewActivity.reflectMethod.invoke(activity.webView, new Object[0]);
            }
            catch (Exception exception1)
            {
                LogUtil.warn(WebViewActivity.TAG, exception1.toString());
            }
        }
        if (activity.webView != null)
        {
            // scrollTo(0, 0) resets both the horizontal and the vertical offset.
            activity.webView.scrollTo(0, 0);
        }
    }
}
