/*
 * Inflates a header, a content area and an arrow into this LinearLayout, and sends clicks on the
 * header or the content to an ExpandToggleListener bound to this view. Content starts hidden.
 * Callers add views to the front of either section with addToSection and can empty them again with
 * clearContent. onMeasure caches the natural heights of both sections once.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.gamecenter.R;

public class ExpandableLayoutWithAnimation extends LinearLayout {

	LinearLayout content;
	int contentHeight = 0;
	int headerHeight = 0;
	ImageView arrow;
	boolean expanded;
	Animation collapseAnimation;
	Animation expandAnimation;
	Context context;
	private LinearLayout header;


	public ExpandableLayoutWithAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		int layout = R.layout.header_with_expandable_list;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layout, this);
		header = (LinearLayout) findViewById(R.id.expandablelistviewHeader);

		content = (LinearLayout) findViewById(R.id.expanded_content);

		arrow = (ImageView) findViewById(R.id.expandableListViewArrow);

		header.setOnClickListener(new ExpandToggleListener(this));
		content.setOnClickListener(new ExpandToggleListener(this));

		// Hidden from the start; only the header shows until something changes the visibility.
		content.setVisibility(View.GONE);

	}

	public void clearContent() {
		content.removeAllViews();
		// Removes from the front because addToSection inserts at index 0, so added views sit
		// before the inflated ones.
		while (header.getChildCount() > 2) {
			header.removeViewAt(0);// 算上箭头至少有两个view
		}
	}

	/**
	 * Index 0 puts the most recently added view first.
	 */
	public final void addToSection(View view, boolean asHeader) {
		if (asHeader) {
			header.addView(view, 0);
		} else {
			content.addView(view, 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// A spec of 0 is UNSPECIFIED, so the child reports its natural height; a section that
		// measures 0 is measured again on every pass.
		if (contentHeight == 0) {
			content.measure(widthMeasureSpec, 0);
			contentHeight = content.getMeasuredHeight();
		}
		if (headerHeight == 0) {
			header.measure(widthMeasureSpec, 0);
			headerHeight = header.getMeasuredHeight();
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
