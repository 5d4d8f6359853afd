/*
 * Places children in lines and starts a new line when the next child would pass the available size
 * along the main axis. Orientation 0 makes rows; any other value makes columns. onMeasure measures
 * every visible child, works out its position and stores it in the child's FlowLayoutParams.
 * onLayout only reads those positions back, so it depends on the preceding measure pass. Gaps come
 * from each child's own right or bottom length, falling back to the layout-wide spacing. When
 * enabled, debug arrows and marks are drawn after each child.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.gamecenter.R;

public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	/**
	 * Initializers run after super() and before readAttributes, so the XML values are not
	 * overwritten.
	 */
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	private int orientation = 0;
	private boolean showDebugMarks = false;

	/**
	 * A child's own bottom length takes priority over the layout-wide value.
	 */
	private int getVerticalSpacing(FlowLayoutParams lp) {
		if (lp.hasBottomLength()) {
			return lp.bottomLength;
		} else {
			return verticalSpacing;
		}
	}

	private Paint createPaint(int color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(2.0f);

		return paint;
	}

	private void readAttributes(Context context, AttributeSet attrs) {

		//处理XML属性
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		try {
			// The indices are positions in the FlowLayout styleable array.
			horizontalSpacing = a.getDimensionPixelSize(0, 0);
			verticalSpacing = a.getDimensionPixelSize(1, 0);
			orientation = a.getInteger(2, 0);
			showDebugMarks = a.getBoolean(3, false);
		} finally {
			a.recycle();
		}
	}

	private void drawDebugMarks(Canvas canvas, View view) {

		if (!showDebugMarks) {
			return;
		}

		// Opaque colors for child-specific lengths, layout-wide spacing and line-start marks.
		final int COLOR_LENGTH = 0xFFFFFF00;
		final int COLOR_SPACING = 0xFF00FF00;
		final int COLOR_CENTER_MARK = 0xFFFF0000;

		Paint lengthPaint = createPaint(COLOR_LENGTH);
		Paint spacingPaint = createPaint(COLOR_SPACING);
		Paint markPaint = createPaint(COLOR_CENTER_MARK);

		FlowLayoutParams lp = (FlowLayoutParams)view.getLayoutParams();

		// The arrow shows the gap to the right of the child; the two 4-pixel strokes form its
		// head.
		if (lp.rightLength > 0) {
			float x = view.getRight();
			float y = view.getTop() + view.getHeight() / 2.0f;
			canvas.drawLine(x, y, x + lp.rightLength, y, lengthPaint);
			canvas.drawLine(x + lp.rightLength - 4.0f, y - 4.0f, x + lp.rightLength, y, lengthPaint);
			canvas.drawLine(x + lp.rightLength - 4.0f, y + 4.0f, x + lp.rightLength, y, lengthPaint);
		} else if (horizontalSpacing > 0) {
			float x = view.getRight();
			float y = view.getTop() + view.getHeight() / 2.0f;
			canvas.drawLine(x, y, x + horizontalSpacing, y, spacingPaint);
			canvas.drawLine(x + horizontalSpacing - 4.0f, y - 4.0f, x + horizontalSpacing, y, spacingPaint);
			canvas.drawLine(x + horizontalSpacing - 4.0f, y + 4.0f, x + horizontalSpacing, y, spacingPaint);
		}

		if (lp.bottomLength > 0) {
			float x = view.getLeft() + view.getWidth() / 2.0f;
			float y = view.getBottom();
			canvas.drawLine(x, y, x, y + lp.bottomLength, lengthPaint);
			canvas.drawLine(x - 4.0f, y + lp.bottomLength - 4.0f, x, y + lp.bottomLength, lengthPaint);
			canvas.drawLine(x + 4.0f, y + lp.bottomLength - 4.0f, x, y + lp.bottomLength, lengthPaint);
		} else if (verticalSpacing > 0) {
			float x = view.getLeft() + view.getWidth() / 2.0f;
			float y = view.getBottom();
			canvas.drawLine(x, y, x, y + verticalSpacing, spacingPaint);
			canvas.drawLine(x - 4.0f, y + verticalSpacing - 4.0f,  x, y + verticalSpacing, spacingPaint);
			canvas.drawLine(x + 4.0f, y + verticalSpacing - 4.0f, x, y + verticalSpacing, spacingPaint);
		}

		// Marks a child that forces a new line: a vertical tick at its left edge in rows, a
		// horizontal tick at its top in columns.
		if (lp.markedCenter) {
			if (orientation == 0) {
				float x = view.getLeft();
				float y = view.getTop() + view.getHeight() / 2.0f;
				canvas.drawLine(x, y - 6.0f, x, y + 6.0f, markPaint);
			} else {
				float x = view.getLeft() + view.getWidth() / 2.0f;
				float y = view.getTop();
				canvas.drawLine(x - 6.0f, y, x + 6.0f, y, markPaint);
			}
		}
	}
	
	private int getHorizontalSpacing(FlowLayoutParams lp) {
		if (lp.hasRightLength()) {
			return lp.rightLength;
		} else {
			return horizontalSpacing;
		}
	}

	protected FlowLayoutParams newDefaultLayoutParams() {
		return new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public FlowLayoutParams newLayoutParams(AttributeSet attrs) {
		return new FlowLayoutParams(getContext(), attrs);
	}

	/**
	 * Only width and height survive the copy; the extra lengths stay unset and markedCenter stays
	 * false.
	 */
	protected FlowLayoutParams convertLayoutParams(ViewGroup.LayoutParams p) {
		return new FlowLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// A false result makes ViewGroup convert the params through generateLayoutParams(p) when a
		// child is added.
		return p instanceof FlowLayoutParams;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		drawDebugMarks(canvas, child);
		return more;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return newDefaultLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return newLayoutParams(attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return convertLayoutParams(p);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			FlowLayoutParams lp = (FlowLayoutParams)child.getLayoutParams();
			// Uses positions stored by onMeasure, offset by padding, instead of computing any
			// here.
			child.layout(lp.posX, lp.posY,
					lp.posX + child.getMeasuredWidth(), lp.posY + child.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes of the content area inside the padding.
		final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
		final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int modeHorizontal = MeasureSpec.getMode(widthMeasureSpec);
		int modeVertical = MeasureSpec.getMode(heightMeasureSpec);

		int size;
		int mode;

		// Below, length runs along a line and thickness across lines, whatever the orientation.
		if (orientation == 0) {
			size = sizeWidth;
			mode = modeHorizontal;
		} else {
			size = sizeHeight;
			mode = modeVertical;
		}

		int lineThicknessWithSpacing = 0;
		int lineThickness = 0;
		int lineLengthWithSpacing = 0;
		int prevLinePosition = 0;
		int controlMaxLength = 0;
		int controlMaxThickness = 0;

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			FlowLayoutParams lp = ((FlowLayoutParams)child.getLayoutParams());

			// Each child is measured against the whole parent spec, not against the space left in
			// its line.
			child.measure(
					getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
					getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
	
			int spaceX = getHorizontalSpacing(lp);
			int spaceY = getVerticalSpacing(lp);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			
			int w = 0;
			int h = 0;
			int sw = 0;
			int sh = 0;

			// Swapped for columns so the rest of the loop works along the main axis only.
			if (orientation == 0) {
				w = width;
				h = height;
				sw = spaceX;
				sh = spaceY;
			} else {
				w = height;
				h = width;
				sw = spaceY;
				sh = spaceX;
			}

			// lineLength is where this child ends; lineLengthWithSpacing adds its trailing gap for
			// the next child.
			int lineLength = lineLengthWithSpacing + w;
			lineLengthWithSpacing = lineLength + sw;

			//需要换行时，从新的一行开始
			if (lp.markedCenter ||
					(mode != MeasureSpec.UNSPECIFIED && lineLength > size)) {
				// The new line starts below the previous line's thickest child plus its gap.
				prevLinePosition += lineThicknessWithSpacing;
				lineThickness = h;
				lineThicknessWithSpacing = h + sh;
				lineLengthWithSpacing = sw + w;
				lineLength = w;
			}

			lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, h + sh);
			lineThickness = Math.max(lineThickness, h);

			//保存Child位置
			int posX = 0;
			int posY = 0;
			
			if (orientation == 0) {
				// Left edge is this child's end minus its own length.
				posX = getPaddingLeft() + lineLength - w;
				posY = getPaddingTop() + prevLinePosition;
			} else {
				posX = getPaddingLeft() + prevLinePosition;
				posY = getPaddingTop() + lineLength - height;
			}
			
			lp.setPosition(posX, posY);
			
			// Length excludes the last trailing gap.
			controlMaxLength = Math.max(controlMaxLength, lineLength);
			// Assigned, not maxed: lines only move forward, so the last visible child leaves the
			// total extent; with no visible children it stays 0.
			controlMaxThickness = prevLinePosition + lineThickness;
		}

		int resultLength = 0;
		int resultThickness = 0;

		if (orientation == 0) {
			resultLength = controlMaxLength + getPaddingLeft() + getPaddingRight();
			resultThickness = controlMaxThickness + getPaddingTop() + getPaddingBottom();
		} else {
			resultLength = controlMaxLength + getPaddingTop() + getPaddingBottom();
			resultThickness = controlMaxThickness + getPaddingLeft() + getPaddingRight();
		}
		
		//设置Layout尺寸，resolveSize会根据我们测量出的值和MeasureSpec来计算
		if (orientation == 0) {
			setMeasuredDimension(
				resolveSize(resultLength, widthMeasureSpec),
				resolveSize(resultThickness, heightMeasureSpec));
		} else {
			setMeasuredDimension(
					resolveSize(resultThickness, widthMeasureSpec),
					resolveSize(resultLength, heightMeasureSpec));
		}
	}

}
