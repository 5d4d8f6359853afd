/*
 * Smooth-scrolls a ScrollView vertically by the layout's current scroll offset.
 */
package com.baidu.gamecenter.ui;

import android.widget.ScrollView;

class SmoothScrollToOffsetRunnable implements Runnable {
    final NewExpandableNoAnimationLayout layout;
    final ScrollView scrollView;

    SmoothScrollToOffsetRunnable(NewExpandableNoAnimationLayout layout, ScrollView scrollView) {
        this.layout = layout;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // The offset is read when run executes, not when this object is created.
        scrollView.smoothScrollBy(0, layout.scrollOffset);
    }
}
