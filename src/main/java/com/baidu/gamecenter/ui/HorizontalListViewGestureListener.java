/*
 * Translates gestures on a HorizontalListView into scrolling and item callbacks. Down and fling go
 * straight to the list view, scroll adds the drag distance to targetX under the view's lock and
 * requests layout, and taps or long presses find the touched child by its screen bounds. A child's
 * adapter position is its child index plus leftIndex plus one, so leftIndex holds the position
 * just before the first child.
 */
package com.baidu.gamecenter.ui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;
    
    HorizontalListViewGestureListener(HorizontalListView listViewObj) {
        listView = listViewObj;
    }
    
    /**
     * Both the child's rectangle and the event use screen coordinates, so the list's scroll offset
     * and its place on screen cancel out.
     */
    private boolean hitTestChild(final MotionEvent e, final View child) {
        int childLeft, childRight, childTop, childBottom;
        int[] location = new int[2];
        Rect bounds = new Rect();
        child.getLocationOnScreen(location);
        childLeft = location[0];
        childRight = childLeft + child.getWidth();
        childTop = location[1];
        childBottom = childTop + child.getHeight();
        bounds.set(childLeft, childTop, childRight, childBottom);
        return bounds.contains((int) e.getRawX(), (int) e.getRawY());
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        return listView.onDown(e);
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listView.onFling(e1, e2, velocityX, velocityY);
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
        int childCount = listView.getChildCount();
        View child;
        // Only the first child hit is handled; the loop stops there even when no long-click
        // listener is set.
        for (int i = 0; i < childCount; i++) {
            child = listView.getChildAt(i);
            if (!hitTestChild(e, child)) {
                continue;
            }
            if (listView.onItemLongClickListener != null) {
                // With leftIndex 4, the third child (i = 2) reports position 7 and that position's
                // item id.
                listView.onItemLongClickListener.onItemLongClick(
                        listView, child, i + listView.leftIndex + 1,
                        listView.adapter.getItemId(i + (listView.leftIndex + 1)));
            }
            break;
        }
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized(listView) {
            // A finger moving left gives a positive distanceX and raises targetX; the offset is
            // only stored here and a new layout is requested below.
            listView.targetX += (int) distanceX;
        }
        listView.requestLayout();
        return true;
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int length = listView.getChildCount();
        View child;
        for (int i = 0; i < length; i++) {
            child = listView.getChildAt(i);
            if (!hitTestChild(e, child)) {
                continue;
            }
            if (listView.onItemClickListener != null) {
                // A tap on a child fires the click callback and then the selected callback, with
                // the same child and position.
                listView.onItemClickListener.onItemClick(
                        listView, child,
                        i + listView.leftIndex + 1,
                        listView.adapter.getItemId(i + listView.leftIndex + 1));
            }
            if (listView.onItemSelectedListener != null) {
                listView.onItemSelectedListener.onItemSelected(
                        listView, child,
                        i + listView.leftIndex + 1,
                        listView.adapter.getItemId(i + listView.leftIndex + 1));
            }
            break;
        }
        // Returns true even when no child was hit, so the tap is always consumed.
        return true;
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return super.onSingleTapUp(e);
    }

}
