/*
 * ListView that draws an extra header view over its rows, pinned to the top. onMeasure sizes the
 * header with the list's own specs, onLayout places it at the top and calls updateHeader with the
 * first visible position, and dispatchDraw paints it after the rows while headerVisible is set.
 * The adapter must also implement ExpandableItemCallback, which decides for each position whether
 * the header shows and fills it through onItemLayout.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs,
	        int defStyle) {
		super(context, attrs, defStyle);
	}

	private int headerWidth;
	private int headerHeight;
	private View headerView;
	private ExpandableItemCallback adapter;
	private boolean headerVisible;

	/**
	 * Updates the pinned header for the given list position.
	 * 
	 * @param listTop
	 */
	public void updateHeader(int listTop) {
		// Turns a list position into an adapter position: position 3 with one list header becomes
		// 2.
		listTop -= getHeaderViewsCount();
		if (headerView != null && adapter != null) {
			// 0: hidden, 1: pinned at the top, 2: pushed up by the next item
			switch (adapter.getChildOffset(listTop)) {
				case 0:
					headerVisible = false;
				break;
				case 1:
					adapter.onItemLayout(headerView, listTop, 255);
					if (headerView.getTop() != 0) {
						headerView.layout(0, 0, headerWidth, headerHeight);
					}
					headerVisible = true;
				break;
				case 2:
					// The header slides up by however much the first visible row's bottom falls
					// short of its height, and it fades in step. With height 60 and bottom 45, top
					// is -15 and alpha is 45*255/60 = 191. The groupHeight check avoids dividing
					// by zero.
					View header = getChildAt(0);
					int bottom = header.getBottom();
					int alpha =255;
					int top=0;
					int groupHeight = headerView.getHeight();
					if (bottom < groupHeight&& groupHeight!=0) {
						top=bottom-groupHeight;
						alpha=(top+groupHeight) * 255 / groupHeight;
					}
					adapter.onItemLayout(headerView, listTop, alpha);
					if (headerView.getTop() != top) {
						headerView
						        .layout(0, top, headerWidth, headerHeight+top);
					}
					headerVisible = true;
				break;
			}

		}
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
		if (this.headerView != null) {
			// Sets the fading edge length to zero once a header view is set.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			int firstVisibleItem = this.getFirstVisiblePosition();
			updateHeader(firstVisibleItem);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
    public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Casting throws ClassCastException for an adapter that does not implement
		// ExpandableItemCallback; a null adapter passes the cast.
		this.adapter = (ExpandableItemCallback) adapter;
	}

}
