/*
 * Finishes setting up the parallax header after its first layout, when its height is known.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.ViewTreeObserver;

class ParallaxHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ParallaxHeaderWidget widget;

    ParallaxHeaderLayoutListener(ParallaxHeaderWidget owner) {
        widget = owner;
    }

    @SuppressWarnings("javadoc")
    @Override
    public void onGlobalLayout() {
        // One-shot: align the content to the measured header height.
        widget.getViewTreeObserver().removeGlobalOnLayoutListener(widget.layoutListener);
        // The measured height becomes maxOffset, and the content scrolls to collapsedHeight minus
        // that height; for example, 200 minus 600 scrolls to -400.
        widget.maxOffset = widget.getHeight();
        widget.contentView.scrollTo(0, widget.collapsedHeight - widget.maxOffset);
        // visibleRect is filled with the header's on-screen bounds as of this first layout.
        widget.getGlobalVisibleRect(widget.visibleRect);
        widget.state = 3;
    }
}
