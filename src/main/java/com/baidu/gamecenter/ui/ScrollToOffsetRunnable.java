/*
 * Runnable that scrolls a ScrollView down by the layout's contentHeight, read at run time and not
 * at construction. scrollBy is relative, so each run scrolls by that amount again.
 */
package com.baidu.gamecenter.ui;

import android.widget.ScrollView;

class ScrollToOffsetRunnable implements Runnable {
    final ExpandableNoAnimationLayout layout;
    final ScrollView scrollView;

    ScrollToOffsetRunnable(ExpandableNoAnimationLayout animLayout,
            ScrollView scrollView) {
        this.layout = animLayout;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.scrollBy(0, layout.contentHeight);
    }

}
