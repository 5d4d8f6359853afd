/*
 * Slides a header child (found by id) up out of sight or back into view as the finger drags
 * vertically, by scrolling the whole layout between 0 (header shown) and the header's height
 * (hidden). dispatchTouchEvent watches every event and still passes it on, so children keep
 * handling their own touches while the layout scrolls as a side effect. downY is the reference
 * point for the drag. It is moved when the finger reverses so the scroll position carries on
 * without a jump. On release, animateScrollTo snaps to fully hidden or fully shown. onMeasure
 * makes the layout taller by the header's height so the content still fills the view when the
 * header is scrolled away.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.baidu.gamecenter.R;

/**
 * 可以滑动显示、隐藏的标头
 */
public class SlideShowAndHideTitleView extends LinearLayout
{
    /** 先前的 */
    private float lastY;

    /** 向下 */
    private float downY;

    /** 触摸滑块 */
    private int touchSlop;

    /** 头部 */
    private View header;

    /** 锁定 */
    boolean locked;

    /** 监听器 */
    private OnChildStateListener listener;

    /**
     * At most one scroll animation runs; animateScrollTo cancels the previous runnable before
     * posting a new one.
     */
    SlideScrollRunnable scroller;

    DecelerateInterpolator interpolator;
    // 是否支持滑动
    private boolean slidable;

    public SlideShowAndHideTitleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Drags shorter than the device's scaled touch slop neither scroll nor snap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Starts an animation from the current scrollY to yValue over duration ms by posting a
     * SlideScrollRunnable on this view's queue; if already at yValue it only cancels any running
     * one.
     */
    private void animateScrollTo(int yValue, long duration)
    {
        if (scroller != null)
        {
            scroller.cancel();
        }

        int y = getScrollY();

        if (y != yValue)
        {
            if (interpolator == null)
            {
                interpolator = new DecelerateInterpolator();
            }

            scroller = new SlideScrollRunnable(this, y, yValue, duration);
            post(scroller);
        }
    }

    /**
     * 设置监听器
     * 
     * @param listener
     */
    public void setListener(OnChildStateListener listener)
    {
        this.listener = listener;
    }

    /**
     * 设置是否支持滑动
     * 
     * @param slidable
     */
    public void setSlidable(boolean slidable)
    {
        this.slidable = slidable;
    }

    public boolean isSlidable()
    {
        return slidable;
    }

    /**
     * True while the header is at least partly hidden.
     */
    public boolean isScrolled()
    {
        return getScrollY() > 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (header == null)
        {
            // No need to do anything if we don't have a header view
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            // downY is the drag origin for direction and distance checks, and lastY is the
            // previous sample, used to spot a reversal.
            downY = ev.getY();
            lastY = ev.getY();
            break;

        case MotionEvent.ACTION_MOVE:
            if (slidable)
            {
                // 手指反向移动时重置起点
                if (downY > ev.getY() && lastY < ev.getY())
                {
                    // The finger was moving up and now moves down: the origin is set so the reveal
                    // resumes where it is, e.g. header 100, scrollY 70, lastY 300 gives downY 270,
                    // and y 310 then gives scrollY 100 - 40 = 60.
                    downY = lastY;
                    // 头部未完全隐藏时，按已滚动的距离修正起点
                    if (getScrollY() != header.getHeight())
                    {
                        downY -= (header.getHeight() - getScrollY());
                    }
                }
                else if (downY < ev.getY() && lastY > ev.getY())
                {
                    // The reverse case: e.g. scrollY 30, lastY 200 gives downY 230, so y 190
                    // continues hiding at scrollY 40.
                    downY = lastY;
                    // 头部未完全显示时，按已滚动的距离修正起点
                    if (getScrollY() != 0)
                    {
                        downY += getScrollY();
                    }

                }
                // 移动距离超过触摸阈值才滚动
                if (!locked && Math.abs(ev.getY() - downY) > touchSlop)
                {
                    // 向上滑动，隐藏头部
                    if (ev.getY() < downY && getScrollY() != header.getHeight())
                    {
                        // Clamped so the layout never scrolls past the header's height.
                        int scrollY = Math.min((int) (downY - ev.getY()), header.getHeight());

                        if (getScrollY() != scrollY)
                        {
                            scrollTo(0, scrollY);

                            if (listener != null)
                            {
                                // The listener is told after every scroll change, always with the
                                // value 0.
                                listener.onChildStateChanged(this, 0);
                            }
                        }
                    }
                    // 向下滑动，显示头部
                    else if (ev.getY() > downY && getScrollY() != 0)
                    {
                        // Clamped at 0 so the layout never scrolls above the header.
                        int scrollY = Math.max(header.getHeight() - (int) (ev.getY() - downY), 0);

                        if (getScrollY() != scrollY)
                        {
                            scrollTo(0, scrollY);

                            if (listener != null)
                            {
                                listener.onChildStateChanged(this, 0);
                            }
                        }
                    }
                }
            }
            // Updated even when sliding is off, so reversal detection always has a previous
            // sample.
            lastY = ev.getY();
            break;

        case MotionEvent.ACTION_UP:
            if (!locked)
            {
                if (slidable)
                {
                    if (Math.abs(ev.getY() - downY) > touchSlop)
                    {
                        // 向上滑动时完全隐藏头部
                        if (ev.getY() < downY && getScrollY() != header.getHeight())
                        {
                            // A drag past the slop snaps fully hidden (upward) or fully shown
                            // (downward) over 300 ms; shorter drags leave the header part-way.
                            animateScrollTo(header.getHeight(), 300);
                        }

                        // 向下滑动时完全显示头部
                        if (ev.getY() > downY && getScrollY() != 0)
                        {
                            animateScrollTo(0, 300);
                        }

                    }
                }
            }
            break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        header = findViewById(R.id.iv_boutique);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (header != null)
        {
            // Adds the header's last measured height as an exact extra, e.g. 800 px available plus
            // a 100 px header measures 900 px. Before the header's first measure that height is 0.
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + header.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
