/*
 * Lets the gallery keep horizontal swipes from its ancestors. Each dispatched event is forwarded
 * up the whole parent chain as a disallow-intercept request, and the gallery's own intercept
 * answer is cached for the next event.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.Gallery;

/**
 * SubGallery用于处理画廊中控件的左右滑动事件
 */
public class SubGallery extends Gallery
{
    boolean intercepted = false;
   
    public SubGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        //当手指在Gallery上滑动时，防止系统将Touch事件传递给上一级容器
        boolean isConsume = super.dispatchTouchEvent(event);
        // This asks Gallery's own intercept logic, not the override below, about the current
        // event.
        intercepted = super.onInterceptTouchEvent(event);
        ViewParent viewParent = this.getParent();

        while (true)
        {
            if (viewParent != null)
            {
                // Every ancestor is told to hold off only when the gallery consumed the event and
                // would intercept it; otherwise they may intercept again.
                viewParent.requestDisallowInterceptTouchEvent(isConsume && intercepted);
                viewParent = viewParent.getParent();
            } else
            {
                break;
            }
        }
        return isConsume;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
       
        // ViewGroup dispatch calls this during super.dispatchTouchEvent, so it returns the answer
        // cached from the previous event.
        return intercepted;
    }
}
