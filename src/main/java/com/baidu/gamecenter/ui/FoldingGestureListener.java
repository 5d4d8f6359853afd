/*
 * Turns drags on a FoldingLayout into an offset kept in its hitState and feeds a progress fraction
 * back through setProgress. onDown arms a one-time nudge of touchSlop pixels that the first scroll
 * of each gesture adds; later scrolls in that gesture move the offset by the raw distance only.
 * The offset is kept between minus the layout's size on the active axis and zero.
 */
package com.baidu.gamecenter.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FoldingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final FoldingLayout layout;
    
    FoldingGestureListener(FoldingLayout foldingLayout) {
        layout = foldingLayout;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        layout.snapEnabled = true;
        return true;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float progress;
        if (layout.orientation == Orientation.VERTICAL) {
            // Progress uses the offset as it stood before this scroll; a hitState of -300 on a 600
            // px tall layout gives 0.5.
            progress = Math.abs((float) layout.hitState / (float) layout.getHeight());
            // Only track moves that stay within the layout's height
            if (e2.getY() - layout.activePointer <= layout.getHeight() && e2.getY() - layout.activePointer >= 0) {
                int snapOffset;
                // Past the fold factor line the offset moves opposite to the way it moves before
                // that line, and the sign of the slop nudge flips with it.
                if (e2.getY() - layout.activePointer > layout.getHeight() * layout.getFoldFactor()) {
                    layout.hitState -= (int) distanceY;
                    snapOffset = distanceY < 0 ? -layout.touchSlop : layout.touchSlop;
                } else {
                    layout.hitState += (int) distanceY;
                    snapOffset = (distanceY < 0) ? layout.touchSlop : -layout.touchSlop;
                }
                layout.hitState = layout.snapEnabled ? (layout.hitState + snapOffset) : layout.hitState;
                if (layout.hitState < -layout.getHeight()) {
                    layout.hitState = -layout.getHeight();
                }
            }
        } else {
            progress = Math.abs((float) layout.hitState / (float) layout.getWidth());
            int snapOffset;
            // The horizontal path tests raw screen X without subtracting activePointer and has no
            // range check before updating.
            if (e2.getRawX() > layout.getWidth() * layout.getFoldFactor()) {
                layout.hitState -= (int) distanceX;
                snapOffset = distanceX < 0 ? -layout.touchSlop : layout.touchSlop;
            } else {
                layout.hitState += (int) distanceX;
                snapOffset = (distanceX < 0) ? layout.touchSlop : -layout.touchSlop;
            }
            layout.hitState = layout.snapEnabled ? (layout.hitState + snapOffset) : layout.hitState;
            if (layout.hitState < -layout.getWidth()) {
                layout.hitState = -layout.getWidth();
            }
        }
        layout.snapEnabled = false;
        // Upper clamp, shared by both axes, so the offset never goes above zero.
        if (layout.hitState > 0) {
            layout.hitState = 0;
        }
        layout.setProgress(progress);
        return true;
    }
}
