/*
 * Pages through the activity's thumbUrls in the detail header, capped at ten pages. Each page
 * inflates a GameScreenshotImageView and wires it to the parallax header's scroll events and the
 * activity's touch listener. It also places the loading indicator according to the header state
 * and starts the image load with a ScreenshotLoadListener, which may widen thumbUrls after an
 * image loads.
 */
package com.baidu.gamecenter.gamedetail;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.gamecenter.R;

class ScreenshotPagerAdapter extends PagerAdapter {
    final ActivityGameDetail activity;
    
    ScreenshotPagerAdapter(ActivityGameDetail act) {
        activity = act;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (activity.thumbUrls == null) {
            return 0;
        } else {
            // Null thumbUrls gives 0 pages, and 14 urls give 10.
            return activity.thumbUrls.length > 10 ?
                10 : activity.thumbUrls.length;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View item = LayoutInflater.from(activity).inflate(R.layout.game_detail_thumbs_item, null);
        GameScreenshotImageView imageView = (GameScreenshotImageView) item.findViewById(R.id.thumb_pic);
        // Cleared first so the view shows nothing until the loader sets the bitmap.
        imageView.setImageBitmap(null);
        imageView.setRotation(activity.gameInfo.rotate);
        imageView.setTopInset(activity.getResources().getDimensionPixelSize(R.dimen.game_detail_top_thumbs_height)) ;
        // Registered so the image follows header scrolling; setTabPosition below seeds it with the
        // header's current scroll position.
        activity.parallaxHeader.addScrollListener(imageView);
        imageView.setOnTouchListener(activity.touchListener);
        imageView.setTabPosition(activity.parallaxHeader.getScrollPosition());
        View indicator = item.findViewById(R.id.loading_indicator);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        // State 3 uses the dtop margin, and any other state uses ptop.
        if (activity.parallaxHeader.getState() == 3) {
            params.topMargin =
                activity.getResources().getDimensionPixelSize(R.dimen.game_detail_top_thumbs_progressbar_dtop);
        } else {
            params.topMargin =
                activity.getResources().getDimensionPixelSize(R.dimen.game_detail_top_thumbs_progressbar_ptop);
        }
        indicator.setLayoutParams(params);
        // Position indexes thumbUrls directly, which holds because getCount never exceeds the
        // array length.
        activity.lifecycleHelper.displayImage(
                activity.thumbUrls[position],
                imageView,
                new ScreenshotLoadListener(this, indicator));
        container.addView(item);
        return item;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }
}
