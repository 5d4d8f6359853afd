/*
 * A ViewPager intended to sit inside another scrolling container. Once a drag it handled turns
 * mainly horizontal, it asks its parent not to intercept the remaining events of that gesture. It
 * also never hands horizontal scrolls to its child views.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ChildViewPager extends ViewPager {
	private boolean isHorizontalDrag;
	private float lastX;
	private float lastY;
	private int touchSlop;

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Returning false means scrollable children never take a drag from this pager, so it always
	 * pages.
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = super.dispatchTouchEvent(ev);

		// The direction test runs only when the pager handled the event; a fresh gesture starts at
		// ACTION_DOWN.
		if (result) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				lastX = ev.getX();
				lastY = ev.getY();
				isHorizontalDrag = false;
			} else {
				if (isHorizontalDrag) {
					getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					double dx = Math.abs(ev.getX() - lastX);
					double dy = Math.abs(ev.getY() - lastY);
					// Example: touchSlop 8, dx 10 and dy 4 passes both tests, so the parent is
					// blocked for the rest of the gesture; dx 5 and dy 3 is still inside the slop.
					if ((dx >= touchSlop || dy >= touchSlop) && dx > dy) {
						getParent().requestDisallowInterceptTouchEvent(true);
						isHorizontalDrag = true;
					}
				}
			}
		}

		return result;
	}
}
