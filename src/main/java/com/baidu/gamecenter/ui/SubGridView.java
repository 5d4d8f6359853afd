/*
 * A GridView that measures tall enough to show every row instead of scrolling within a fixed
 * height.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SubGridView extends GridView
{
    public SubGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public SubGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Integer.MAX_VALUE >> 2 fits the MeasureSpec size bits, so AT_MOST with it sizes the grid to
     * all of its rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 展开全部内容，不限制高度
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
