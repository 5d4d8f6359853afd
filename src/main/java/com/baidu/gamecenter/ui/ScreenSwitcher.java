/*
 * Pages horizontally through children laid side by side by scrolling its own content. A horizontal
 * drag past the touch slop moves scrollTargetX, and computeScroll eases the real scroll toward it
 * on each frame. On release, the page is chosen from the scroll position and fling velocity and
 * reached with a Scroller animation. When that animation ends, computeScroll reports the change to
 * the listener, commits currentPage and clears the drawing caches that scrollToPage and drag start
 * enabled. touchState is 0 at rest and 1 while dragging, and targetPage is -1 when no settle is
 * pending.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScreenSwitcher extends ViewGroup {

    /**
     * Negative, so exp(dt / decayConstant) equals 0.75 raised to dt / 0.016: a 16 ms frame moves
     * 75% of the gap to scrollTargetX, a 32 ms frame about 56%.
     */
    private static final float decayConstant = (float)(0.016 / Math.log(0.75));

    private Scroller scroller;

    private float lastX;
    private float lastY;
    private OnScrollPositionListener pageListener;
    private int currentPage;
    /**
     * 0 when idle, 1 while a drag is in progress.
     */
    private int touchState;
    private boolean firstLayout;
    private int touchSlop;
    private int maxVelocity;
    private VelocityTracker velocityTracker;
    private boolean pendingLongPress;
    private float lastFrameTime;
    /**
     * Scroll X the drag wants to reach; computeScroll moves the real scroll toward it.
     */
    private float scrollTargetX;
    /**
     * Page being settled to, or -1 when none is pending.
     */
    private int targetPage;
    private int pageGap;
    /**
     * Starts as 1, the value of LinearLayout.VERTICAL, which selects the second rule in
     * shouldStartDrag.
     */
    private int orientation;

    public ScreenSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        touchState = 0;
        targetPage = -1;
        pageGap = 0;
        orientation = 1;
        firstLayout = true;
        Context context = getContext();
        scroller = new Scroller(context, new BackOvershootInterpolator());
        currentPage = 0;
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Turns on drawing caches for the pages between from and to, in either order, clipped to
     * existing children; a from of -1 on the first page starts at 0.
     */
    private void enableChildCache(int from, int to) {
        int smallPageIndex;
        int largePageIndex;
        if (from > to) {
            largePageIndex = from;
            smallPageIndex = to;
        } else {
            largePageIndex = to;
            smallPageIndex = from;
        }
        int maxIndex = getChildCount() - 1;

        smallPageIndex = Math.max(smallPageIndex, 0);
        largePageIndex = Math.min(largePageIndex, maxIndex);
        for (int i = smallPageIndex; i <= largePageIndex; ++i) {
            View child = getChildAt(i);
            child.setDrawingCacheEnabled(true);
        }
        setChildrenDrawnWithCacheEnabled(true);
    }

    /**
     * Clamps the page, then animates from the current scroll to that page's left edge; currentPage
     * changes only when computeScroll sees the animation end. The duration grows with the page
     * distance and shrinks with speed. Example: one page at 2500 px/s gives a 300 ms base and 300
     * ms movement time, so 0.4 × 300 + 300 = 420 ms; with no velocity it is 400 ms.
     */
    private void scrollToPage(int page, int velocity, boolean focusCheck) {
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        enableChildCache(currentPage, page);
        targetPage = page;
        View focusedChild = getFocusedChild();
        // Focus is cleared from the page being scrolled away from.
        if (focusedChild != null && page != currentPage && focusedChild == getChildAt(currentPage)) {
            focusedChild.clearFocus();
        }

        // At least 1, so settling back onto the same page still gets a nonzero duration.
        int pageDelta = Math.max(1, Math.abs(page - currentPage));
        int delta = getChildAt(page).getLeft() - getScrollX();

        int baseScrollDuration = 150;
        int pageScrollTime = (pageDelta + 1) * baseScrollDuration;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        int scrollDuration;
        int absVelocity = Math.abs(velocity);
        if (absVelocity > 0) {
            float movementDuration = pageScrollTime / (absVelocity / 2500.0f);
            scrollDuration = (int)(0.4f * movementDuration + pageScrollTime);
        } else {
            scrollDuration = pageScrollTime + 100;
        }

        scroller.startScroll(getScrollX(), 0, delta, 0, scrollDuration);
        invalidate();
    }

    /**
     * Obtains the tracker on first use; recycleTracker returns it at the end of each gesture.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void disableChildCache() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            child.setDrawingCacheEnabled(false);
        }
        setChildrenDrawingCacheEnabled(false);
    }

    /**
     * Horizontal mode starts a drag once movement in either axis passes the slop. Vertical mode
     * needs horizontal movement past the slop while vertical movement stays within it, so vertical
     * gestures stay with the children. Any other orientation never starts a drag.
     */
    protected boolean shouldStartDrag(float absDeltaX, float absDeltaY) {
        boolean startDrag = false;
        int touchSlop = this.touchSlop;
        if (orientation == LinearLayout.HORIZONTAL) {
            boolean xMovedEnough = absDeltaX > touchSlop;
            boolean yMovedEnough = absDeltaY > touchSlop;
            startDrag = xMovedEnough || yMovedEnough;
        } else if (orientation == LinearLayout.VERTICAL) {
            startDrag = absDeltaX > touchSlop && absDeltaY <= touchSlop;
        }
        return startDrag;
    }

    @Override
    public void computeScroll() {
        // Checks run in priority order: an active animation, then a finished settle, then drag
        // easing.
        if (scroller.computeScrollOffset()) {
            // Keeping scrollTargetX and lastFrameTime current lets a drag that begins
            // mid-animation continue from where the animation was.
            scrollTargetX = scroller.getCurrX();
            lastFrameTime = System.nanoTime() / 1e9f;

            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (targetPage != -1) {
            int newPage = targetPage;
            newPage = Math.max(0, Math.min(newPage, getChildCount() - 1));
            if (newPage != currentPage && pageListener != null) {
                pageListener.onScrollPosition(currentPage, newPage);
            }

            currentPage = newPage;
            targetPage = -1;
            disableChildCache();
        } else if (touchState == 1) {
            float now = System.nanoTime() / 1e9f;
            float e = (float)Math.exp((now - lastFrameTime) / decayConstant);
            float scrollDelta = (scrollTargetX - getScrollX());
            scrollTo((int)(scrollDelta * e) + getScrollX(), getScrollY());
            lastFrameTime = now;
            // Frames keep coming until the remaining gap is within 1 px.
            if (scrollDelta > 1.0f || scrollDelta < -1.0f) {
                postInvalidate();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // Once dragging, every move is taken without further checks.
        if (action == MotionEvent.ACTION_MOVE && touchState != 0) {
            return true;
        }
        trackVelocity(event);
        switch (action & 0xFF) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                pendingLongPress = true;
                // A down during a running settle animation is taken over as a drag at once.
                touchState = scroller.isFinished() ? 0 : 1;

                break;
            case MotionEvent.ACTION_MOVE: {
                float currentX = event.getX();
                float currentY = event.getY();
                float deltaX = lastX - currentX;
                float deltaY = lastY - currentY;
                int absDeltaX = (int)Math.abs(deltaX);
                int absDeltaY = (int)Math.abs(deltaY);
                // Deltas are measured from the down point, so the slop applies to the whole
                // movement.
                if (shouldStartDrag(absDeltaX, absDeltaY)) {
                    touchState = 1;
                    // Resetting lastX makes the first dragged move start here without jumping by
                    // the slop, and seeding scrollTargetX with the current scroll keeps the easing
                    // from jumping.
                    lastX = currentX;
                    scrollTargetX = getScrollX();
                    lastFrameTime = System.nanoTime() / 1e9f;
                    // Neighbouring pages on both sides get caches, clipped at the ends.
                    enableChildCache(currentPage - 1, currentPage + 1);
                    if (pendingLongPress) {
                        pendingLongPress = false;
                        cancelLongPress();
                    }
                }

                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disableChildCache();
                touchState = 0;
                pendingLongPress = false;
                recycleTracker();
                break;
        }

        // Intercepts once dragging, so the children then get a cancel and later events come to
        // onTouchEvent.
        return touchState != 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left = left + childWidth + pageGap;
            }
        }

        if (firstLayout || changed) {
            View currentChild = getChildAt(currentPage);
            scrollTo(currentChild.getLeft(), 0);
            firstLayout = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured with the specs the switcher received, so with exact specs every
        // page is as large as the switcher.
        for (int i = 0, count = getChildCount(); i < count; ++i) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackVelocity(event);
        switch (event.getAction() & 0xFF) {
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled drag snaps to the nearest page with no fling.
                if (touchState == 1) {
                    int width = getWidth();
                    // Nearest page when pages are as wide as the view: width 480 and scroll 700
                    // give (700 + 240) / 480 = 1.
                    int newPage = (getScrollX() + width / 2) / width;
                    scrollToPage(newPage, 0, true);
                }
                touchState = 0;
                recycleTracker();
                break;
            }
            case MotionEvent.ACTION_UP:
                if (touchState == 1) {
                    VelocityTracker tracker = velocityTracker;
                    // Velocity in pixels per second, capped at the system maximum; positive means
                    // the finger moved right, toward earlier pages.
                    tracker.computeCurrentVelocity(1000, maxVelocity);
                    int velocityX = (int)tracker.getXVelocity();
                    int width = getWidth();
                    int newPage = (getScrollX() + width / 2) / width;
                    // Scroll measured in pages, used to tell which side of newPage the content
                    // sits on.
                    float streak = getScrollX() / (float)width;

                    // Example of a rightward fling faster than 400 px/s: width 480, currentPage 1
                    // and scroll 400 give newPage 1 and streak 0.83, so the candidate is 0 and the
                    // switcher goes back to page 0 even though the nearest page is 1.
                    if (velocityX > 400 && currentPage > 0) {
                        int leftPageCandidate = streak <= newPage? currentPage - 1 : currentPage;
                        int leftPage = Math.min(newPage, leftPageCandidate);
                        scrollToPage(leftPage, velocityX, true);
                    } else if (velocityX < -400 && currentPage < getChildCount() - 1) {
                        int rightPageCandidate = streak >= newPage? currentPage + 1 : currentPage;
                        int rightPage = Math.max(newPage, rightPageCandidate);
                        scrollToPage(rightPage, velocityX, true);
                    } else {
                        scrollToPage(newPage, 0, true);
                    }
                }
                touchState = 0;
                recycleTracker();
                break;
            case MotionEvent.ACTION_DOWN:
                // Stops a running settle animation before the new touch is handled.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = event.getX();
                if (touchState == 1) {
                    enableChildCache(currentPage - 1, currentPage + 1);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // Only a drag in progress moves the content.
                if (touchState != 1) {
                    break;
                }
                float x = event.getX();
                // A positive delta means the finger moved left, scrolling toward later pages.
                float delta = lastX - x;
                lastX = x;
                if (delta < 0) {
                    // The target is clamped at 0 on the first page: scrollTargetX 30 with delta
                    // -50 moves only 30.
                    if (scrollTargetX > 0) {
                        delta = Math.max(-scrollTargetX, delta);
                        scrollTargetX += delta;
                        lastFrameTime = System.nanoTime() / 1e9f;
                        // Only the target changes here; computeScroll moves the content on the
                        // next frame.
                        invalidate();
                    }
                } else if (delta > 0) {
                    // Room left before the last child's right edge reaches the view's right edge.
                    float availableToScroll = getChildAt(getChildCount() - 1).getRight()
                            - scrollTargetX - getWidth();
                    if (availableToScroll > 0) {
                        delta = Math.min(availableToScroll, delta);
                        scrollTargetX += delta;
                        lastFrameTime = System.nanoTime() / 1e9f;
                        invalidate();
                    }
                }
                break;
            }
        }

        return true;
    }
}
