/*
 * Per-child values for IconMenuView: columns is the largest column count at which the item's text
 * fits, desiredWidth is its unwrapped title width, and left, top, right and bottom hold the frame
 * computed in measure and applied in onLayout.
 */
package com.baidu.gamecenter.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class IconMenuLayoutParams extends ViewGroup.MarginLayoutParams
	{

	int columns;

	int desiredWidth;

    int left;

    int top;

    int right;

    int bottom;

	public IconMenuLayoutParams(Context c, AttributeSet attrs)
	{
		super(c, attrs);
	}

	public IconMenuLayoutParams (int w, int h)
	{
		super(w, h);
	}
}
