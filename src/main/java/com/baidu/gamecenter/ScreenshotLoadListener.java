/*
 * Switches a screenshot page's overlays when its image load ends. Success hides both the progress
 * and failure views, while failure hides progress and shows the failure view.
 */
package com.baidu.gamecenter;

import android.graphics.Bitmap;
import android.view.View;

class ScreenshotLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final ScreenshotPagerAdapter adapter;
    final View failedView;
    final View progressView;

    /**
     * Argument order matters: the second View is the progress indicator and the third is the
     * failure view.
     */
    ScreenshotLoadListener(ScreenshotPagerAdapter screenshotpageradapter, View view, View view1) {
        super();
        adapter = screenshotpageradapter;
        progressView = view;
        failedView = view1;
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        super.onLoadingComplete(s, view, bitmap);
        progressView.setVisibility(View.GONE);
        failedView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
        super.onLoadingFailed(s, view, reason);
        // The spinner is hidden on failure as well as on success.
        progressView.setVisibility(View.GONE);
        failedView.setVisibility(View.VISIBLE);
    }
}
