package com.baidu.gamecenter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Per-page load callbacks. Success hides the failure view. Failure hides the spinner and shows the
 * failure view.
 */
class ScreenshotLoadListener extends com.nostra13.universalimageloader.b.a.k {

    final ScreenshotPagerAdapter adapter;
    final View failedView;
    final View progressView;

    ScreenshotLoadListener(ScreenshotPagerAdapter screenshotpageradapter, View view, View view1) {
        super();
        adapter = screenshotpageradapter;
        progressView = view;
        failedView = view1;
    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        super.a(s, view, bitmap);
        failedView.setVisibility(View.GONE);
    }

    @Override
    public void a(String s, View view, com.nostra13.universalimageloader.b.a.a_2 reason) {
        super.a(s, view, reason);
        // The spinner is hidden only on failure.
        progressView.setVisibility(View.GONE);
        failedView.setVisibility(View.VISIBLE);
    }
}
