/*
 * Opens a full-screen pager over the image URLs passed in "extra_images", starting at the index in
 * "extra_image". It builds one indicator dot per page and selects the dot for the starting page.
 * It also creates the gesture detector and touch listener that ShotGestureListener and
 * ShotTouchListener use. Without the URL array the activity finishes immediately.
 */
package com.baidu.gamecenter;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Activity to view screen shots in a larger viewing area
 */
public class AppDetailShotViewActivity extends BaseActivity {
    private String[] imageUrls;

    int initialIndex = -1;

    ScreenshotPagerAdapter adapter;
    ViewPager viewPager;
    LinearLayout indicatorLayout;

    GestureDetector gestureDetector;

    View.OnTouchListener touchListener;

    boolean isInitialized;

    /*
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The layout is set before super.onCreate because BaseActivity.onCreate looks up the title
        // view.
        setContentView(R.layout.shot_view_activity);
        super.onCreate(savedInstanceState);

        imageUrls = getIntent().getStringArrayExtra("extra_images");
        if (imageUrls == null) {
            // Without URLs there is nothing to page through, so none of the views are set up.
            finish();
        } else {
            // Falls back to the first image when the extra is missing.
            initialIndex = getIntent().getIntExtra("extra_image", 0);

            adapter = new ScreenshotPagerAdapter(this, imageUrls);

            viewPager = (ViewPager) findViewById(R.id.shot_pager);
            indicatorLayout = (LinearLayout) findViewById(R.id.shot_pager_indicators);

            viewPager.setAdapter(adapter);
            // Keeps up to five pages on each side of the current one alive, so nearby screenshots
            // are not reloaded while swiping.
            viewPager.setOffscreenPageLimit(5);
            viewPager.setOnPageChangeListener(new ShotPageChangeListener(this));

            if (initialIndex != -1) {
                viewPager.setCurrentItem(initialIndex);
            }

            gestureDetector = new GestureDetector(this,
                    new ShotGestureListener(this));

            touchListener = new ShotTouchListener(this);

            // Adds one dot per adapter page, so a list of four URLs produces four dots, each
            // spaced by the indicator margin.
            for (int i = 0; i < adapter.getCount(); ++i) {
                ImageView indicator = new ImageView(getApplicationContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = getResources()
                        .getDimensionPixelOffset(
                                R.dimen.indicator_left_margins);
                indicator.setImageResource(R.drawable.shot_pager_indicator_selector);
                indicatorLayout.addView(indicator, layoutParams);
            }

            // Only the starting dot is marked selected here; later page changes go to
            // ShotPageChangeListener.
            indicatorLayout.getChildAt(initialIndex).setSelected(true);
        }
    }

}
