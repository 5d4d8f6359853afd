/*
 * Limits the text to currentMaxLines, which starts at the collapsed count of 2. When the text has
 * more than two lines, draws an arrow bitmap at the bottom-right corner: the expand icon while
 * collapsed and the collapse icon otherwise. Clicks go to an ExpandTextClickListener installed
 * through super. The public setOnClickListener only stores the listener it is given, so the
 * internal listener is never replaced. expandable reports whether the current limit equals the
 * expanded count of 20.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;

public class ExpandableTextView extends TextView{
	Bitmap expandIcon;
	Bitmap collapseIcon;
	/**
	 * Static fields are set when the class loads, so this starts at 2.
	 */
	int currentMaxLines = collapsedLines;
	int iconMarginX;
	int iconMarginY;
	private boolean expandable = false;
	AppItem expandListener;
	View.OnClickListener clickListener;
	static int collapsedLines = 2;
	static int expandedLines = 20;
	
	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {

		setMaxLines(currentMaxLines);

		expandIcon = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_icon);
		collapseIcon = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_icon_up);
		// The margins include the icon size, so the icon's left edge is that far from the right:
		// width 600, icon 30 and margin 10 give x 560.
		iconMarginX = expandIcon.getWidth() + (int)context.getResources().getDimension(R.dimen.icon_margin_x);
		iconMarginY = expandIcon.getHeight() + (int)context.getResources().getDimension(R.dimen.icon_margin_y);
		super.setOnClickListener(new ExpandTextClickListener(this));
	}
	
	public void setCurrentMaxLines(int currentMaxLines) {
		this.currentMaxLines = currentMaxLines;
		setMaxLines(this.currentMaxLines);
	}

	public void setExpandListener(AppItem appItem) {
		this.expandListener = appItem;
	}
	
	public boolean isExpandable() {
		return expandable;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// At two lines or fewer no icon is drawn at all.
		if (getLineCount() <= collapsedLines) {
			super.onDraw(canvas);
		} else {
			if (currentMaxLines == collapsedLines) {
				// Drawn before super.onDraw, so the text paints over the icon where they overlap.
				canvas.drawBitmap(expandIcon, getWidth() - iconMarginX, getHeight() - iconMarginY, null);
			} else {
				canvas.drawBitmap(collapseIcon, getWidth() - iconMarginX, getHeight() - iconMarginY, null);
			}
			super.onDraw(canvas);
		}
	}
	
	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		
		// Tests the field, not the argument; setCurrentMaxLines updates the field first, so the
		// flag follows it.
		if( currentMaxLines == expandedLines )
			expandable= true;
		else expandable = false;
			
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Stores the listener but does not register it, so the listener set in init keeps handling
		// clicks.
		if (! isClickable()) {
			setClickable(true);
		}
		
		clickListener=  l;
	}
}
