/*
 * Stands in for the vendor widget library's SwipeListView (not to be had): a ListView whose rows
 * can be dragged sideways; a row that its DeletableListAdapter marks as deletable in that
 * direction and that is dragged past a third of the list's width is removed through the adapter.
 * Shorter drags spring back. Set the adapter with setListAdapter.
 */
package com.baidu.android.ext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged sideways and deleted through a DeletableListAdapter. A
 * gesture starts on ACTION_DOWN, which records the touched row. A mostly horizontal move beyond
 * the touch slop, in a direction the row's flags allow, becomes a swipe that intercepts events and
 * moves the row. On release, a drag longer than a third of the width removes the row; otherwise it
 * snaps back.
 */
public class SwipeListView extends ListView {

    private DeletableListAdapter deletableAdapter;
    private final int touchSlop;

    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private View swipedView;
    private boolean swiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListAdapter(DeletableListAdapter adapter) {
        deletableAdapter = adapter;
        setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startGesture(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && shouldSwipe(ev)) {
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startGesture(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            if (!swiping && shouldSwipe(ev)) {
                swiping = true;
            }
            if (swiping) {
                swipedView.setTranslationX(ev.getX() - downX);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (swiping) {
                finishSwipe(ev.getActionMasked() == MotionEvent.ACTION_UP ? ev.getX() - downX : 0);
                return true;
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        downPosition = pointToPosition((int) downX, (int) downY);
        swipedView = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
    }

    private boolean allows(float dx) {
        if (deletableAdapter == null || downPosition == INVALID_POSITION || swipedView == null) {
            return false;
        }
        int adapterPosition = downPosition - getHeaderViewsCount();
        if (adapterPosition < 0 || adapterPosition >= deletableAdapter.getCount()) {
            return false;
        }
        int flags = deletableAdapter.getRowType(adapterPosition);
        return (dx < 0 && (flags & DeletableListAdapter.SWIPE_LEFT) != 0)
                || (dx > 0 && (flags & DeletableListAdapter.SWIPE_RIGHT) != 0);
    }

    private boolean shouldSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && allows(dx);
    }

    private void finishSwipe(float dx) {
        View view = swipedView;
        boolean remove = allows(dx) && Math.abs(dx) > getWidth() / 3f;
        view.setTranslationX(0);
        swiping = false;
        swipedView = null;
        if (remove) {
            int result = deletableAdapter.removeItem(downPosition - getHeaderViewsCount());
            if (result >= 0) {
                setSelection(result);
            }
        }
        downPosition = INVALID_POSITION;
    }
}
