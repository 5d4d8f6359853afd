/*
 * Scroll listener that, once a fling starts with a target row off screen, waits for that row to
 * come into view and then stops the fling and moves the row into place. onScrollStateChanged arms
 * it by setting pendingScroll and saving the first visible position and its top offset. onScroll
 * uses those saved values to judge the scroll direction, and when the target enters the visible
 * range it cancels the fling and either jumps to the row or smooth-scrolls toward it. Every
 * scroll-state change disarms it first.
 */
package com.baidu.gamecenter.fragments;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import com.baidu.gamecenter.R;

class AutoScrollToItemListener implements OnScrollListener {
    /**
     * True only from the start of a fling whose target was off screen until the target is handled
     * or the scroll state changes again.
     */
    private boolean pendingScroll;
    private int lastFirstVisible;
    private int lastTop;
    /**
     * Target row index in adapter terms, with list header views not counted.
     */
    private int targetPosition;
    /**
     * The -1 set in the constructor is overwritten right away by a dimension resource in pixels.
     */
    private int headerOffset;
    private int scrollState;
    private boolean scrollingDown;
    final HomeTabFragment fragment;

    public AutoScrollToItemListener(HomeTabFragment paramHomeTabFragment, int paramInt) {
        this.fragment = paramHomeTabFragment;
        this.headerOffset = -1;
        this.scrollState = 0;
        this.scrollingDown = true;
        this.headerOffset = paramHomeTabFragment.getActivity().getResources().getDimensionPixelSize(R.dimen.home_scroll_header_offset);
        this.targetPosition = paramInt;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
        ListView localListView = (ListView) paramAbsListView;
        if ((localListView.getChildCount() > 0) && (this.pendingScroll)) {
            // Direction is measured against the values saved when the fling began, because
            // onScroll never updates them. With the same first row, a smaller top than the saved
            // one means the content moved up, so the list is scrolling down.
            if (paramInt1 > this.lastFirstVisible)
                this.scrollingDown = true;
            else if (paramInt1 < this.lastFirstVisible)
                this.scrollingDown = false;
            else
                this.scrollingDown = (localListView.getChildAt(0).getTop() < this.lastTop);
            // Removes header rows so i is in adapter terms. The target is visible when i <= target
            // < i + visibleCount: with 2 headers, first position 5 and 4 visible rows, i is 3 and
            // rows 3..6 are visible, so target 6 qualifies and 7 does not.
            int i = paramInt1 - localListView.getHeaderViewsCount();
            if ((i <= this.targetPosition) && (this.targetPosition < i + paramInt2)) {
                // Cancel the running fling before jumping to the target row.
                MotionEvent localMotionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 3, 0.0F, 0.0F, 0);
                // Action 3 is MotionEvent.ACTION_CANCEL, which ends the touch and fling handling
                // in progress.
                localListView.dispatchTouchEvent(localMotionEvent);
                localMotionEvent.recycle();
                if (this.scrollingDown) {
                    // Puts the target's top 1.5 header offsets above the list bottom: a height of
                    // 1000 and an offset of 100 give 850.
                    int k = (int) (localListView.getHeight() - 1.5D * this.headerOffset);
                    localListView.setSelectionFromTop(this.targetPosition + localListView.getHeaderViewsCount(), k);
                } else {
                    // When scrolling up it smooth-scrolls to the position just above the target,
                    // counted with headers included.
                    int j = -1 + (targetPosition + localListView.getHeaderViewsCount());
                    localListView.smoothScrollToPosition(j);
                }
                // Disarms so the remaining onScroll calls of this fling do nothing.
                this.pendingScroll = false;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        this.scrollState = paramInt;
        // Any state change cancels an earlier arming, and only the fling branch below can arm
        // again.
        this.pendingScroll = false;
        if ((this.scrollState == 2) && (this.fragment.listView.getCount() > 0)) {
            this.lastFirstVisible = this.fragment.listView.getFirstVisiblePosition();
            int i = this.fragment.listView.getHeaderViewsCount();
            // Returns without arming when the target is already on screen. With 1 header, first
            // position 4 and 5 children, adapter rows 3..7 are visible, so targets 3 to 7 return
            // here.
            if (this.lastFirstVisible - i <= this.targetPosition) {
                int j = this.lastFirstVisible;
                int k = this.fragment.listView.getChildCount();
                if (j + k - i > this.targetPosition)
                    return;
            }
            this.pendingScroll = true;
            this.lastFirstVisible = this.fragment.listView.getFirstVisiblePosition();
            // Saves the first child's top as the baseline that onScroll uses when the first
            // position has not changed.
            this.lastTop = this.fragment.listView.getChildAt(0).getTop();
        }
    }
}
