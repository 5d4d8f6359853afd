/*
 * Inflates the layout named by the first styleable attribute and runs two independent switches on
 * its content area. toggleExpanded flips between a fixed height and wrap_content, swaps the arrow
 * and shows the extra icons whose flags are set. toggleContent, showContent and hideContent show
 * or hide the whole area and change the title's right drawable; toggleContent can also post a
 * scroll. Each toggle logs a statistic event. While the layout is not expanded it takes all
 * touches from its children. It also drops the release of a drag so that no click fires.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * 可展开的布局，展开和收起内容时不带动画效果
 *
 */
public class ExpandableNoAnimationLayout extends LinearLayout {

	private LinearLayout contentLayout;
	public boolean expanded;//展开的状态与自己内容框的状态分开，这里的展开是指包括扩展部分的展开
	private View titleView;

	/**
	 * Changed only by showContent, hideContent and toggleContent; toggleExpanded does not touch
	 * it.
	 */
	private boolean contentVisible;

	/**
	 * Filled once in onMeasure and kept for the life of the view.
	 */
	int contentHeight = 0;
	int headerHeight = 0;
	//要显示的扩展项
	private View giftIcon;
	private View officialIcon;
	private View recommendIcon;
	/**
	 * Read only when toggleExpanded expands, so a flag set while expanded shows up on the next
	 * expand.
	 */
	private boolean showFirstExtra;
	private boolean showSecondExtra;
	private boolean showThirdExtra;

	public ExpandableNoAnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		int layout = -1;
		TypedArray styledAttrs = context.obtainStyledAttributes(attrs,R.styleable.expandstyleable);
        // With no layout attribute, -1 leaves nothing inflated and every findViewById below
        // returns null.
        layout = styledAttrs.getResourceId(0, -1);

		if (layout != -1) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(layout, this);
		}
		styledAttrs.recycle();
		titleView = findViewById(R.id.expandablelistviewHeader);
		contentLayout = (LinearLayout) findViewById(R.id.expanded_content);
		giftIcon = findViewById(R.id.gift_icon);//获奖礼包
		officialIcon = findViewById(R.id.official_icon);//官方平台
		recommendIcon = findViewById(R.id.recommend_icon);//官方推荐
		// All three icons must exist; the same all-or-none check guards every change to them.
		if(giftIcon != null && officialIcon != null && recommendIcon  != null) {
			giftIcon.setVisibility(View.GONE);
			officialIcon.setVisibility(View.GONE);
			recommendIcon.setVisibility(View.GONE);
		}
	}

	public void hideContent() {
		contentLayout.setVisibility(View.GONE);
		contentVisible = false;

	}

	/**
	 * Changes only the content's height, not its visibility; the caller supplies the arrow image
	 * view.
	 */
	public void toggleExpanded(ImageView arrow) {

		LayoutParams linearLayoutParams = (LayoutParams) contentLayout
				.getLayoutParams();
		if (expanded) {
	        linearLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.fixed_detail_content_height);
	        arrow.setImageResource(R.drawable.expand_arrow_down);
			expanded = false;
			if(giftIcon != null && officialIcon != null && recommendIcon != null) {
				giftIcon.setVisibility(View.GONE);
				officialIcon.setVisibility(View.GONE);
				recommendIcon.setVisibility(View.GONE);
			}
			StatisticProcessor.addEvent(this.getContext(), "011113");
		} else {
			linearLayoutParams.height = LayoutParams.WRAP_CONTENT;
			// The arrow image is removed while expanded and set again on collapse.
			arrow.setImageBitmap(null);
			expanded = true;
			if(giftIcon != null && officialIcon != null && recommendIcon != null) {
				if(showFirstExtra)
				giftIcon.setVisibility(View.VISIBLE);
				if(showSecondExtra)
				officialIcon.setVisibility(View.VISIBLE);
				if(showThirdExtra)
				recommendIcon.setVisibility(View.VISIBLE);
			}
			StatisticProcessor.addEvent(this.getContext(), "011112");

		}
		// Setting the params again is what applies the changed height and requests a new layout.
		contentLayout.setLayoutParams(linearLayoutParams);

	}

	public void setShowFirstExtra(boolean showFirstExtra) {
		this.showFirstExtra = showFirstExtra;
	}

	public void setShowSecondExtra(boolean showSecondExtra) {
		this.showSecondExtra = showSecondExtra;
	}

	public void setShowThirdExtra(boolean showThirdExtra) {
		this.showThirdExtra = showThirdExtra;
	}
	
	public void hideExtraViews()
	{
		if(giftIcon != null && officialIcon != null && recommendIcon != null) {
				giftIcon.setVisibility(View.GONE);
				officialIcon.setVisibility(View.GONE);
				recommendIcon.setVisibility(View.GONE);
			
		}
	}
	
	public void removeAllContent() {
		contentLayout.removeAllViews();
	}
	
	/**
	 * Only this overload and the single-argument one redirect into the content area; other addView
	 * overloads still add to this layout itself.
	 */
	@Override
	public final void addView(View view, int index) {
		// Replaces any params the view had with full width and wrapped height.
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		contentLayout.addView(view, index);
	}
	
	@Override
	public final void addView(View view) {
		contentLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Always sets the flag first, so the title gets the bottom drawable.
	 */
	public void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
		contentVisible = true;
		if (titleView != null && titleView instanceof TextView) {
			if (contentVisible) {
				((TextView) titleView).setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						getResources().getDrawable(
								R.drawable.main_setting_item_bottom), null);
			} else {
				((TextView) titleView).setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						getResources().getDrawable(
								R.drawable.main_setting_item_right), null);
			}
		}
	}

	public void toggleContent(final ScrollView scrollView) {

		if (!contentVisible) {
			contentLayout.setVisibility(View.VISIBLE);
			if (titleView != null && titleView instanceof TextView) {
				TextView titleTV = (TextView) titleView;

				titleTV.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.main_setting_item_bottom), null);

			}
			contentVisible = true;
			StatisticProcessor.addEvent(this.getContext(), "011131");
		} else {
			contentVisible = false;
			contentLayout.setVisibility(View.GONE);
			if (titleView != null && titleView instanceof TextView) {
				((TextView) titleView)
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								null,
								getResources().getDrawable(
										R.drawable.main_setting_item_right),
								null);
			}
			StatisticProcessor.addEvent(this.getContext(), "011132");
		}

		if (scrollView != null) {
			// Posted rather than run at once, so it runs later on the UI thread after this call
			// has returned.
			post(new ScrollToOffsetRunnable(this, scrollView));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// When collapsed, returning true intercepts every event, so children get no touches and
		// events go to this view's onTouchEvent.
		if(expanded)
		return super.onInterceptTouchEvent(event);
		else
			return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Measured with an UNSPECIFIED spec of 0 to get natural heights; either view may be null
		// when nothing was inflated.
		if (contentHeight == 0 && contentLayout != null) {
			contentLayout.measure(widthMeasureSpec, 0);
			contentHeight = contentLayout.getMeasuredHeight();
		}
		if (headerHeight == 0 && titleView != null) {
			titleView.measure(widthMeasureSpec, 0);
			headerHeight = titleView.getMeasuredHeight();
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private float downX;
	private float downY;
	/**
	 * -1 means not yet computed; the first touch event fills it from the device's touch slop.
	 */
	private int touchSlopSquared = -1;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(touchSlopSquared == -1) {
			int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// Twice the slop, squared, so it can be compared with a squared distance without a
			// square root: slop 8 gives 16, then 256.
			touchSlopSquared = 2 * touchSlop;
			touchSlopSquared *= touchSlopSquared;

		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				final float x = ev.getX() - downX;
				final float y = ev.getY() - downY;
				final float lengthSquared = x*x + y*y;
				// Example: moves of 12 and 10 give 244, not above 256, so super still gets the
				// release and a click can fire; a longer drag returns early and no click fires.
				if(lengthSquared > touchSlopSquared)
					return false;
				break;
		}

		return super.onTouchEvent(ev);
	}


}
