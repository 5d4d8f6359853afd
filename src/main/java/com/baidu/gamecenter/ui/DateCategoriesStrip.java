/*
 * Lays out a vertical strip of date header views, one per category, each placed at that category's
 * own top position. Children are rebuilt by layoutCategories, not by onLayout: current children go
 * onto a recycle stack, then categories are walked from last to first. Each view is measured to
 * the strip's width and placed at the category's top, clamped to the strip's top. Each view is
 * pushed up so it ends where the one below begins. onMeasure saves the width spec used for that
 * measuring and triggers the first layout.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.gamecenter.R;

import java.util.ArrayList;
import java.util.Stack;

public class DateCategoriesStrip extends ViewGroup {
	public static final String TAG = DateCategoriesStrip.class.getSimpleName();
	private ArrayList categories = new ArrayList();
	/**
	 * Views removed in layoutCategories are reused from here before any new one is inflated.
	 */
	private Stack recycledViews = new Stack();
	private int widthMeasureSpec;
	private int heightMeasureSpec;

	private void recycleView(View view) {
		recycledViews.push(view);
	}

	private View obtainView() {
		View view = null;
		if (recycledViews.size() > 0) {
			view = (View) recycledViews.pop();
		}

		if (view == null) {
			Context context = getContext();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService("layout_inflater");
			view = inflater.inflate(R.layout.date_category_item, null);
		}

		return view;
	}

	public void layoutCategories() {
		for (int i = 0; i < getChildCount(); ++i) {
			recycleView(getChildAt(i));
		}
		removeAllViews();

		if (categories.size() == 0) {
			return;
		}

		// Holds the top of the header placed just before, which sits lower; MIN_VALUE means none
		// yet.
		int bottom = Integer.MIN_VALUE;
		for (int i = categories.size() - 1; i >= 0; --i) {

			DateInfo date = (DateInfo) categories.get(i);

			View v = obtainView();

			TextView titleContainer = (TextView) v
					.findViewById(R.id.date_category_title);
			titleContainer.setText(date.getDateStr());

			TextView dateContainer = (TextView) v
					.findViewById(R.id.date_category_date);
			dateContainer.setText(date.getYearMonthStr());

			LayoutParams p = v.getLayoutParams();
			if (p == null) {
				p = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
			}
			p.width = this.getWidth();
			// The child is asked for exactly the strip's width; a zero-height or wrap height is
			// measured as unspecified below.
			int w = ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0, p.width);
			int h = p.height;
			int childHeightSpec;
			if (h > 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(h,
						MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
			}
			v.measure(w, childHeightSpec);

			int top = date.top;

			// getTop is in the parent's coordinates, so category tops are compared in that space.
			if (top < this.getTop()) {
				top = this.getTop();
			}

			if (bottom != Integer.MIN_VALUE) {
				// Example: a header 40 px tall wanting top 300 with the next header starting at
				// 320 is moved up to 280.
				if ((top + v.getMeasuredHeight()) > bottom) {
					top = bottom - v.getMeasuredHeight();
				}
			}

			// Inserting at index 0 while walking backward keeps children in the same order as
			// categories.
			addView(v, 0);

			v.layout(v.getLeft(), top, v.getLeft() + v.getMeasuredWidth(), top
					+ v.getMeasuredHeight());

			bottom = top;
		}

		this.postInvalidate();
	}

	public void setCategories(ArrayList categories) {
		this.categories = categories;
		layoutCategories();
	}

	public DateCategoriesStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DateCategoriesStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.widthMeasureSpec = widthMeasureSpec;
		this.heightMeasureSpec = heightMeasureSpec;
		// Builds the headers only when categories exist but no children do yet, so later measure
		// passes do not repeat the work.
		if (categories.size() > 0 && getChildCount() == 0) {
			layoutCategories();
		}
	}

}
