/*
 * A title row for exactly two children. The first child shrinks so that the second child and the
 * margins always fit. onMeasure records the natural widths and the measure specs, and onLayout
 * then either caps the first child or restores it to wrap_content. It measures again with the
 * saved specs and asks the parent for a new layout.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AppListTitleContainer extends LinearLayout {
	private View[] titleViews;
	private int childCount;
	boolean invalid = false;
	private int secondWidth;
	private int firstWidth;

	private int widthSpec;

	private int heightSpec;

	public AppListTitleContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		childCount = getChildCount();
		// Any child count other than two marks the container invalid, and it then lays out as a
		// plain LinearLayout.
		if (childCount != 2) {
			invalid = true;
		} else {
			titleViews = new View[childCount];
			for (int i = 0; i < childCount; i++) {
				titleViews[i] = getChildAt(i);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < childCount; i++) {
			if (titleViews[i] == null) {
				invalid = true;
				break;
			}
		}

		if (!invalid) {

			int myWidth = r-l;

			LinearLayout.LayoutParams firstLp = (LinearLayout.LayoutParams) titleViews[0]
					.getLayoutParams();
			// Example: a width of 300, a first child of 250 and a second width of 80 overflow, so
			// the first child is capped at 300 - 80 = 220.
			if (firstWidth +  secondWidth > myWidth) {
				firstLp.width = myWidth - secondWidth;
				titleViews[0].setLayoutParams(firstLp);
				// Measures again with the specs saved in onMeasure so the new width applies, then
				// asks the parent to lay out again.
				measure(widthSpec, heightSpec);
				getParent().requestLayout();
			} else {
				// wrap_content is restored only when the child was capped before, which avoids
				// asking for a new layout on every pass.
				if (firstLp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
					firstLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					titleViews[0].setLayoutParams(firstLp);
					measure(widthSpec, heightSpec);
					getParent().requestLayout();
				}
			}
		}
		super.onLayout(changed,l,t,r,b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!invalid) {
			LinearLayout.LayoutParams[] lps = new LinearLayout.LayoutParams[childCount];
			this.widthSpec = widthMeasureSpec;
			this.heightSpec = heightMeasureSpec;
			for (int i = 0; i < childCount; i++) {
				titleViews[i].measure(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lps[i] = (LayoutParams) titleViews[i].getLayoutParams();
			}

			// secondWidth also holds both children's horizontal margins, so capping the first
			// child at the width minus this value leaves room for all of them.
			secondWidth = titleViews[1].getMeasuredWidth()  + lps[1].leftMargin
					+ lps[1].rightMargin + lps[0].leftMargin + lps[0].rightMargin;
			firstWidth = titleViews[0].getMeasuredWidth();
		}
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
	}

}
