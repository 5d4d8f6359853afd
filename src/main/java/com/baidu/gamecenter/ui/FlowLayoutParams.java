/*
 * Holds FlowLayout's per-child settings and the position computed for the child. These are
 * optional right and bottom gaps in pixels, which fall back to the layout spacing when unset.
 * markedCenter forces the child to start a new line. posX and posY are written during measuring
 * and read during layout.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.baidu.gamecenter.R;

//FlowLayout中子View的布局参数
public  class FlowLayoutParams extends ViewGroup.LayoutParams {

		/**
		 * -1 marks a length as not set; the has methods test against it.
		 */
		private static int unsetValue = -1;

		public FlowLayoutParams(int width, int height) {
			super(width, height);
		}

		public FlowLayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			readAttributes(context, attrs);
		}

		/**
		 * Keeps only width and height from the source; the extra settings take their defaults.
		 */
		public FlowLayoutParams(ViewGroup.LayoutParams p) {
			super(p);
		}

		int rightLength = unsetValue;
		int bottomLength = unsetValue;
		boolean markedCenter = false;

		private void readAttributes(Context context, AttributeSet attrs) {
			//处理XML属性
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
			try {
				// Index order in this styleable: 0 markedCenter, 1 right length, 2 bottom length.
				rightLength = a.getDimensionPixelSize(1, unsetValue);
				bottomLength = a.getDimensionPixelSize(2, unsetValue);
				markedCenter = a.getBoolean(0, false);
			} finally {
				a.recycle();
			}
		}

		int posX;
		int posY;

		public void setPosition(int x, int y) {
			this.posX = x;
			this.posY = y;
		}

		public boolean hasRightLength() {
			return this.rightLength != unsetValue;
		}
		
		public boolean hasBottomLength() {
			return this.bottomLength != unsetValue;
		}

		@Override
		public String toString() {
			// Shows only the computed position, which is useful when tracing a measure pass.
			return "x:" + posX + "  y:" + posY;
		}
	}
