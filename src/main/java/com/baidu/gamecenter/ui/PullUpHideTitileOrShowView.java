/*
 * Moves a header view and a body view up and down together in response to vertical drags. The
 * views are found by id on attach and laid out with the body on top and the header directly
 * beneath it. Vertical moves past the touch slop are intercepted and fed through a
 * GestureDetector, and each scroll event calls onDragTo with the raw Y, which shifts both views
 * through offsetViews. offsetViews keeps the running totalOffset that onLayout reapplies, clamps
 * the pair between the header resting at header_top_gap and the body top at 0, and reports the
 * position to the callback. A fling posts TitleScrollRunnable, which is cancelled on a new down or
 * on detach.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.baidu.gamecenter.R;

public class PullUpHideTitileOrShowView extends FrameLayout implements GestureDetector.OnGestureListener {
    
    private GestureDetector gestureDetector;
    private int touchSlop;
    private View headerView;
    private View bodyView;
    private View scrollChild;
    private FoldingCallback scrollListener;
    private int minFlingVelocity;
    private float downX, downY;
    private int maxFlingVelocity;
    /**
     * Sum of every shift applied to both views; onLayout adds it to their positions so a relayout
     * keeps the dragged position, and -totalOffset is what the callback receives.
     */
    private int totalOffset = 0;
    /**
     * Set by the first drag and returned from onSingleTapUp.
     */
    private boolean moved = false;
    float flingDeceleration;
    private int viewHeight;
    private int viewWidth;
    /**
     * Last accepted vertical fling speed, in pixels per second as reported by GestureDetector;
     * reset to 0 on each down.
     */
    float flingVelocity = 0;
    Handler handler = new Handler();
    Runnable flingRunnable = new TitleScrollRunnable(this);
    /**
     * Raw screen Y of the previous drag point; onDragTo measures each step from it, so it has to
     * be seeded when interception starts.
     */
    int lastTouchY;
    /**
     * When false, interception falls back to FrameLayout's default and no drag handling starts.
     */
    private boolean interceptEnabled = true;

    public PullUpHideTitileOrShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PullUpHideTitileOrShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        gestureDetector = new GestureDetector(context, this);
        flingDeceleration = 386.0878f * context.getResources().getDisplayMetrics().density * 160.0f * ViewConfiguration.getScrollFriction();
        flingDeceleration = flingDeceleration * 2;
    }

    /**
     * Moves both views by pixels and then undoes any overshoot, so the header top never rises
     * above header_top_gap and the body top never moves down past 0. Example with a gap of 100:
     * header top 130 and pixels -50 gives 80, so topExceeded is -20, both views move back by 20,
     * and totalOffset changes by -30 in all. requestLayout lets onLayout redo the same placement
     * from totalOffset.
     */
    private void offsetViews(int pixels) {
        headerView.offsetTopAndBottom(pixels);
        bodyView.offsetTopAndBottom(pixels);
        totalOffset += pixels;
        int topExceeded = headerView.getTop() - getResources().getDimensionPixelSize(R.dimen.header_top_gap);
        if (topExceeded < 0) {
            headerView.offsetTopAndBottom(-topExceeded);
            bodyView.offsetTopAndBottom(-topExceeded);
            totalOffset += -topExceeded;
        }
        int bootomExceeded = bodyView.getTop();
        if (bootomExceeded > 0) {
            headerView.offsetTopAndBottom(-bootomExceeded);
            bodyView.offsetTopAndBottom(-bootomExceeded);
            totalOffset += -bootomExceeded;
        }
        if (scrollListener != null) {
            scrollListener.onPositionChanged(-totalOffset);
        }
        requestLayout();
    }

    /**
     * True when there is no body or its top has reached 0, the lowest position offsetViews allows.
     */
    private boolean isBodyAtTop() {
        return bodyView == null || bodyView.getTop() >= 0;
    }

    /**
     * Reports whether the inner scrolling content is at its start: a ScrollView at scrollY 0, or a
     * ListView whose first row sits at its top padding. A list with no rows defers to its empty
     * view, and any other child type counts as at top.
     */
    private boolean isChildAtTop() {
        boolean chilidAtTop = true;
        if (scrollChild instanceof ScrollView) {
            chilidAtTop = ((ScrollView)scrollChild).getScrollY() == 0;
        } else if (scrollChild instanceof ListView) {
            ListView listView = (ListView)scrollChild;
            // With header views present or the first position visible, the first child's top
            // decides; otherwise the list is scrolled past its start.
            if (listView.getHeaderViewsCount() > 0 || listView.getFirstVisiblePosition() <= 0) {
                View childView = listView.getChildAt(0);
                if (childView == null) {
                    View emptyView = listView.getEmptyView();
                    if (emptyView != null) {
                        if (emptyView instanceof ScrollView) {
                            chilidAtTop = ((ScrollView)emptyView).getScrollY() == 0;
                        } else if (emptyView.getTop() != 0) {
                            chilidAtTop = false;
                        }
                    }
                } else if (childView.getTop() != scrollChild.getPaddingTop()) {
                    chilidAtTop = false;
                }
            } else {
                chilidAtTop = false;
            }
        }
        return chilidAtTop;
    }

    /**
     * True only when the header top is exactly at header_top_gap, the highest position offsetViews
     * allows.
     */
    private boolean isHeaderShown() {
        return headerView != null && headerView.getTop() - getResources().getDimensionPixelSize(R.dimen.header_top_gap) == 0;
    }

    public int getTotalOffset() {
        return totalOffset;
    }

    private int deltaY;
    private boolean headerNotTop;
    private boolean bodyAtTop;
    private boolean childAtTop;

    /**
     * Handles one drag step from a raw screen Y, moving the views by the change since lastTouchY.
     * Moving up happens while the header is below its gap. Moving down needs the body off its
     * lowest position while the header is below its gap, or the inner content scrolled to its
     * start once the header is at its gap. Example: lastTouchY 500 and deltaY1 480 gives deltaY
     * -20, moving both views up 20 if the header is below its gap.
     */
    public void onDragTo(int deltaY1) {
        moved = true;
        headerNotTop = !isHeaderShown();
        childAtTop = isChildAtTop();
        bodyAtTop = isBodyAtTop();
        deltaY = deltaY1 - lastTouchY;
        lastTouchY = deltaY1;
        if (deltaY < 0 && headerNotTop) {
            offsetViews(deltaY);
        } else if (deltaY > 0 && headerNotTop) {
            if (!bodyAtTop) {
                offsetViews(deltaY);
            }
        } else if (deltaY > 0 && !headerNotTop && childAtTop) {
            offsetViews(deltaY);
        }
    }

    /**
     * Sets the view that isChildAtTop inspects.
     */
    public void setScrollChild(View child, int translation) {
        scrollChild = child;
    }

    /**
     * Receives onMotion for each down the detector sees and onPositionChanged with -totalOffset
     * after each shift.
     */
    public void setScrollListener(FoldingCallback listener) {
        scrollListener = listener;
    }

    public void setInterceptEnabled(Boolean enabled) {
        interceptEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        // Looked up before super attaches, so both ids have to be present in the hierarchy before
        // layout or a drag uses these views.
        headerView = findViewById(R.id.hideHeaderBarId);
        bodyView = findViewById(R.id.scrollChildId);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending fling so it cannot run once the view is off the window.
        handler.removeCallbacks(flingRunnable);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (scrollListener != null) {
            scrollListener.onMotion(e);
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
        boolean fling;
        if (Math.abs(velocityY) > minFlingVelocity) {
            if (velocityY > maxFlingVelocity) {
                flingVelocity = maxFlingVelocity;
            } else {
                flingVelocity = velocityY;
            }

            handler.removeCallbacks(flingRunnable);
            handler.postDelayed(flingRunnable, 66);
            fling = true;
        } else {
            fling = false;
        }
        return fling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        if (!interceptEnabled) {
            intercept = super.onInterceptTouchEvent(ev);
        } else {
            switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    //左右滑动事件不拦截
                } else {
                    headerNotTop = !isHeaderShown();
                    childAtTop = isChildAtTop();
                    bodyAtTop = isBodyAtTop();
                    if (headerNotTop) {
                        if (-(ev.getY() - downY) > touchSlop) {
                            lastTouchY = (int)ev.getRawY();
                            intercept = true;
                        } else if (childAtTop && ev.getY() - downY > touchSlop) {
                            lastTouchY = (int)ev.getRawY();
                            intercept = true;
                        }
                    } else {
                        if (childAtTop && ev.getY() - downY > touchSlop) {
                            lastTouchY = (int)ev.getRawY();
                            intercept = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                handler.removeCallbacks(flingRunnable);
                flingVelocity = 0;
                // The detector needs the down to produce later scroll and fling events, which
                // reach it through onTouchEvent after interception.
                gestureDetector.onTouchEvent(ev);
                break;
            }
        }
        return intercept;
    }

    @Override
    protected void onLayout(boolean changes, int left, int top, int right, int bottom) {
        super.onLayout(changes, left, top, right, bottom);
        // Size is recorded once, at the first layout where both dimensions are nonzero.
        if (viewHeight == 0 || viewWidth == 0) {
            viewHeight = bottom - top;
            viewWidth = right - left;
        }
        bodyView.layout(0, 0 + totalOffset, right - left, bodyView.getMeasuredHeight() + totalOffset);
        headerView.layout(0, bodyView.getMeasuredHeight() + totalOffset, right - left, bottom - top + totalOffset);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent startEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        // Uses the raw screen Y, matching how lastTouchY is seeded at interception.
        onDragTo((int)currentEvent.getRawY());
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return moved;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event after interception goes to the detector, and returning true keeps the rest
        // of the gesture coming here.
        gestureDetector.onTouchEvent(ev);
        return true;
    }
}
