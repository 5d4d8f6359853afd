/*
 * Relays the header's scroll events to the detail activity. While the header moves, it scrolls and
 * aligns the detail views and stops tabPager from intercepting touches; once motion settles it
 * lets tabPager intercept again and, if topPager rests between pages, sends it a cancel event.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.MotionEvent;

class GalleryScrollListener implements TabPositionListener {

    final ActivityGameDetail activity;

    GalleryScrollListener(ActivityGameDetail paramGameDetailActivity){
        this.activity = paramGameDetailActivity;
    }

    @Override
    public void setTabPosition(int paramInt) {

        this.activity.tabPager.requestDisallowInterceptTouchEvent(false);

        int width = this.activity.topPager.getMeasuredWidth() -
            this.activity.topPager.getPaddingLeft() -
            this.activity.topPager.getPaddingRight();

        // A scrollX that is a whole multiple of the page width means the pager already rests on a
        // page; a width of zero would throw ArithmeticException here.
        if (this.activity.topPager.getScrollX() % width == 0){
            return;
        }

        // Action 3 is ACTION_CANCEL, so topPager ends its unfinished drag.
        MotionEvent event = MotionEvent.obtain(System.currentTimeMillis() - 1L,
                System.currentTimeMillis(),
            3, 0.0F, 0.0F, 0);
        this.activity.topPager.onTouchEvent(event);
        event.recycle();
    }

    @Override
    public void setTabScroll(int paramInt1, int paramInt2) {

    	this.activity.scrollDetailTo(paramInt1);
        this.activity.alignScroll(paramInt1, paramInt2);

        this.activity.tabPager.requestDisallowInterceptTouchEvent(true);

    }

}
