/*
 * Pages through an array of screenshot URLs in a ViewPager. Each page is inflated on demand, and
 * its image is requested through the activity's lifecycleHelper with options copied from the
 * shared ImageLoadManager config but with memory and disk caching switched off. A
 * ScreenshotLoadListener toggles that page's spinner and failure views. Pages are removed from the
 * pager when destroyed.
 */
package com.baidu.gamecenter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

class ScreenshotPagerAdapter extends PagerAdapter {

    final AppDetailShotViewActivity activity;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    private String[] imageUrls;

    public ScreenshotPagerAdapter(AppDetailShotViewActivity appDetailShotViewActivity, String[] imgs) {
        super();
        activity = appDetailShotViewActivity;
        imageUrls = imgs;
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
        .cloneFrom(com.baidu.gamecenter.util.ImageLoadManager.getConfig())
        .cacheInMemory(false).cacheOnDisk(false).build();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // The URL array must be non-null, since its length is read directly.
        return this.imageUrls.length;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_fullscreen_imgview_pager, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);

        final View spinner = view.findViewById(R.id.loading);
        final View failure = view.findViewById(R.id.failure);

        activity.lifecycleHelper.displayImage(imageUrls[position], imageView, this.imageOptions,
                new ScreenshotLoadListener(this, spinner, failure));

        ((ViewPager) container).addView(view, 0);
        // Every page shares the activity's touchListener.
        view.setOnTouchListener(activity.touchListener);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }
}
