/*
 * FrameLayout that slides a content child, found by id, vertically to reveal a header above it;
 * content scrollY is kept at zero or below and its negation is the shown distance. Touch is
 * handled in dispatchTouchEvent: a down records the start point and stops any settle animation, a
 * move drags the content within its bounds unless a horizontal swipe over the top or bottom state
 * view takes it, and an up or cancel after a drag picks a snap state from velocity or position.
 * Snapping runs a Scroller stepped in computeScroll. Listeners get setTabScroll on every move and
 * setTabPosition when motion settles; an optional ReadyCheck can hold back moves that reveal more
 * header.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ParallaxHeaderWidget extends FrameLayout {

    private VelocityTracker velocityTracker;

    View contentView;

    // parameter for scroll states
    int collapsedHeight;
    /**
     * Offsets are positive distances; the content's scrollY is their negative.
     */
    int maxOffset;
    private int topOffset;
    private int midOffset;
    private int scrollStartY;
    /**
     * 1 rests at topOffset, 2 at midOffset, 3 at maxOffset minus collapsedHeight, 4 wherever a
     * slow drag was released; -1 until first set.
     */
    int state;
    private boolean isDragging;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private View topView;
    private View bottomView;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean isScrolling;
    /**
     * A CopyOnWriteArraySet lets listeners be added or removed during notification, and ignores
     * duplicates.
     */
    private Set scrollListeners;
    private Scroller scroller;
    private OvershootInterpolator flingInterpolator = new OvershootInterpolator(1.5f);
    private boolean scrollEnabled = true;
    private ReadyCheck scrollGate;
    private final int touchSlop;
    private Rect hitRect = new Rect();
    Rect visibleRect = new Rect();
    private int contentId;


    public ParallaxHeaderWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxHeaderWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.scrollListeners = new CopyOnWriteArraySet();
        this.state = -1;

        readAttributes(attrs, defStyle);
        ViewConfiguration config = ViewConfiguration.get(context);
        this.touchSlop = config.getScaledTouchSlop();
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ParallaxHeaderWidget, defStyle,
                0);

        // Attribute indices 0 to 3 follow the order of R.styleable.ParallaxHeaderWidget; the
        // content id falls back to R.id.parallax_content.
        this.contentId = a.getResourceId(3, R.id.parallax_content);
        this.midOffset = a.getDimensionPixelSize(0, 0);
        this.collapsedHeight = a.getDimensionPixelSize(1, 0);
        this.topOffset = a.getDimensionPixelSize(2, 0);
        a.recycle();

        this.layoutListener = new ParallaxHeaderLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);

        setClickable(true);
    }

    /**
     * Velocity is in pixels per second. A fling faster than 1000 upward goes to the middle if more
     * than two thirds of the width is shown, else to the top; downward goes to state 3 past two
     * thirds, else to the middle. A slow release past the full width goes to state 3, past
     * midOffset to the middle, otherwise stays put as state 4; e.g. width 1080, midOffset 500 and
     * distance 800 settle in the middle.
     */
    private void settle(MotionEvent event) {

        int targetOffset;
        getVelocityTracker().computeCurrentVelocity(1000, (float) Integer.MAX_VALUE);
        int velocity = (int)getVelocityTracker().getYVelocity();
        int scrollY;

        if (Math.abs(velocity) > 1000){

            int halfThird = getWidth() * 2 / 3;
            if (velocity < 0){

                if (-this.contentView.getScrollY() > halfThird){
                    targetOffset = this.midOffset;
                    this.state = 2;
                }else {
                    targetOffset = this.topOffset;
                    this.state = 1;
                }

            }else {

                if (-this.contentView.getScrollY() > halfThird){
                    targetOffset = this.maxOffset - this.collapsedHeight;
                    this.state = 3;
                }else {
                    targetOffset = this.midOffset;
                    this.state = 2;
                }

            }

        }else {

            scrollY = this.contentView.getScrollY();
            if (-scrollY > getWidth()){
                targetOffset = this.maxOffset - this.collapsedHeight;
                this.state = 3;
            }else if (-scrollY > this.midOffset){
                targetOffset = this.midOffset;
                this.state = 2;
            }else {
                targetOffset = -scrollY;
                this.state = 4;
            }

        }

        smoothScrollTo(targetOffset);

    }

    /**
     * Event coordinates are local; adding visibleRect's origin puts them in screen space to
     * compare with the child's global rect. The move must also be mostly horizontal: x past touch
     * slop and half of it above y, so xDelta 40 with yDelta 15 counts.
     */
    private boolean isPointInView(View view, MotionEvent event) {
        boolean retval = false;
        if (view != null){

            view.getGlobalVisibleRect(this.hitRect);
            if (this.hitRect.contains((int)event.getX() +
                        this.visibleRect.left, (int)event.getY() + this.visibleRect.top)){

                float xDelta = Math.abs(event.getX() - this.downX);
                float yDelta = Math.abs(event.getY() - this.downY);

                if ((xDelta > this.touchSlop) && (0.5F * xDelta > yDelta)){
                    retval = true;
                }

            }

        }

        return retval;
    }

    /**
     * Only states 1 and 3 have a child that can take a horizontal swipe; any other state returns
     * false.
     */
    private boolean isChildTouched(MotionEvent event) {

        boolean retval = false;

        switch (this.state){

            case 1:

                retval = false;
                if (this.topView != null){
                    retval = isPointInView(this.topView, event);
                }

                break;

            case 3:

                retval = false;
                if (this.bottomView != null){
                    retval = isPointInView(this.bottomView, event);
                }

                break;
        }

        return retval;
    }

    /**
     * A negative delta reveals more header. The gate is consulted only then and only when no move
     * is already under way; when it blocks, the down point and start are reset so the drag resumes
     * from here later without a jump.
     */
    private void moveTo(int scrollY) {
        int deltaY = scrollY - this.contentView.getScrollY();
        if (deltaY == 0){
            return;
        }

        boolean canScrollNow = true;
        if ((this.scrollGate != null) && (deltaY < 0)){
            if ((this.isScrolling) || (this.scrollGate.isReady())){
                canScrollNow = true;
            }else {
                canScrollNow = false;
            }
        }

        if (canScrollNow){
            this.contentView.scrollTo(0, scrollY);
            notifyScrolled(scrollY);
            this.isScrolling = true;
        }else {
            this.downX = this.lastX;
            this.downY = this.lastY;
            this.scrollStartY = this.contentView.getScrollY();
        }

    }

    /**
     * The Scroller runs in positive distances; computeScroll negates its Y before moving the
     * content.
     */
    private void smoothScrollTo(int targetOffset) {
        if (this.scroller != null){
            this.scroller.forceFinished(true);
            this.scroller = null;
        }

        int currentY = -this.contentView.getScrollY();
        int deltaY = targetOffset - currentY;

        // No Scroller is made when already at the target, so computeScroll sends no settle notice
        // for this call.
        if (deltaY == 0){
            return;
        }

        this.scroller = new Scroller(getContext(), this.flingInterpolator);
        this.scroller.startScroll(0, currentY, 0, deltaY);

        postInvalidate();
    }

    private VelocityTracker getVelocityTracker() {
        if (this.velocityTracker == null){
            this.velocityTracker = VelocityTracker.obtain();
        }
        return this.velocityTracker;
    }

    /**
     * Listeners receive the shown distance, the negated scrollY, together with maxOffset.
     */
    private void notifyScrolled(int paramInt) {
        int distance = -paramInt;
        Iterator listeners = this.scrollListeners.iterator();
        while (listeners.hasNext()){
            ((TabPositionListener)listeners.next()).setTabScroll(distance, this.maxOffset);
        }
    }

    private void notifyScrollSettled() {
        int contentScrollY = -this.contentView.getScrollY();
        Iterator listeners = this.scrollListeners.iterator();
        while (listeners.hasNext()){
            ((TabPositionListener)listeners.next()).setTabPosition(contentScrollY);
        }
    }

    public void setTopOffset(int offset) {
        this.topOffset = offset;
    }

    /**
     * Only indices 1 and 3 are kept; a null view or other index is ignored.
     */
    public void setStateView(int index, ViewGroup view) {
        if (view != null){
            switch (index){

                case 1:
                    this.topView = view;
                    break;

                case 3:
                    this.bottomView = view;
                    break;
            }
        }
    }

    public void setScrollGate(ReadyCheck readyCheck) {
        this.scrollGate = readyCheck;
    }

    public void addScrollListener(TabPositionListener scrollListener) {
        if (scrollListener != null){
            this.scrollListeners.add(scrollListener);
        }
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return this.scrollEnabled;
    }

    public int getCollapsedHeight() {
        return this.collapsedHeight;
    }

    /**
     * A repeated state is ignored; values other than 1, 2 and 3 are stored without scrolling.
     */
    public void setState(int paramInt) {
        if (paramInt == this.state){
            return;
        }

        switch (paramInt){

            case 1:
                smoothScrollTo(this.topOffset);
                break;

            case 2:
                smoothScrollTo(this.midOffset);
                break;

            case 3:
                smoothScrollTo(this.maxOffset - this.collapsedHeight);
                break;
        }

        this.state = paramInt;
    }

    public void removeScrollListener(TabPositionListener listener) {

        if (listener != null){
            this.scrollListeners.remove(listener);
        }

    }

    public int getScrollPosition() {
        return -this.contentView.getScrollY();
    }

    /**
     * Each frame moves the content to the Scroller's position; when it ends, listeners get one
     * settle notice if a move had happened.
     */
    public void computeScroll(){

        super.computeScroll();

        if (this.scroller != null){
            if (this.scroller.computeScrollOffset()){
                moveTo(-this.scroller.getCurrY());
                postInvalidate();
            }else {
                if (this.isScrolling){
                    this.isScrolling = false;
                    notifyScrollSettled();
                }
                this.scroller = null;
            }
        }

    }

    public int getState() {
        return this.state;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {

    	this.lastX = event.getX();
        this.lastY = event.getY();

        int action = event.getActionMasked();

        if (this.scrollEnabled){

            switch (action){

                // 0 is ACTION_DOWN: a touch during a snap stops it where it is and reports that
                // position as settled.
                case 0:

                    if (this.scroller != null){
                        this.scroller.forceFinished(true);
                        this.scroller = null;
                        if (this.isScrolling){
                            this.isScrolling = false;
                            notifyScrollSettled();
                        }
                    }

                    this.downX = event.getX();
                    this.downY = event.getY();
                    this.scrollStartY = this.contentView.getScrollY();

                    getVelocityTracker().clear();
                    this.isDragging = false;

                    break;

                // 2 is ACTION_MOVE. The result is clamped, e.g. collapsedHeight 200 and maxOffset
                // 1200 give a floor of -1000, and topOffset 100 a ceiling of -100.
                case 2:

                    if (!isChildTouched(event)){
                        if ((this.isDragging) || (Math.abs(this.downY - event.getY()) > this.touchSlop)){

                            int scrollY = (int) (this.downY - event.getY() + this.scrollStartY);
                            if (scrollY < this.collapsedHeight - this.maxOffset){
                                scrollY = this.collapsedHeight - this.maxOffset;
                            }else if (scrollY > -this.topOffset){
                                scrollY = -this.topOffset;
                            }

                            moveTo(scrollY);
                            this.isDragging = true;
                        }
                    }

                    // Velocity is tracked even when a child takes the move.
                    getVelocityTracker().addMovement(event);

                break;

            }

        }

        // 1 is ACTION_UP and 3 ACTION_CANCEL; this runs even with scrolling disabled if a drag was
        // under way.
        if (((action == 1) || (action == 3)) &&
                (this.isDragging)){

            int pState = this.state;
            settle(event);
            this.isDragging = false;

            if ((pState != 3) && (this.state == 3)){
                StatisticProcessor.addEvent(getContext(), "011149");
            }

            if (this.isScrolling){

                // With no Scroller the content already sits on its target, so settle is reported
                // here.
                if (this.scroller == null){
                    this.isScrolling = false;
                    notifyScrollSettled();
                }

                // Off the top state, a cancel is sent to the content so its children drop the
                // gesture, and the up event is consumed.
                if (this.contentView.getScrollY() != -this.topOffset){

                    MotionEvent moveEvent = MotionEvent.obtain(System.currentTimeMillis() -
                            1L, System.currentTimeMillis(),
                            3, 0.0F, 0.0F, 0);
                    this.contentView.dispatchTouchEvent(moveEvent);
                    moveEvent.recycle();
                    return true;
                }
            }

        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.velocityTracker != null){
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.contentView = findViewById(this.contentId);
        if (this.contentView == null){
            // Inflation fails without the content child, since every scroll method uses it.
            throw new RuntimeException("error: need conent view");
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The content is measured topOffset shorter, so it ends at the bottom when scrolled to
        // -topOffset.
        if (this.topOffset != 0){

            int actualHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight()
                    - this.topOffset, MeasureSpec.EXACTLY);
            this.contentView.measure(widthMeasureSpec, actualHeight);

        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // isPointInView reads this screen origin; it is refreshed only when the size changes.
        getGlobalVisibleRect(this.visibleRect);
    }

}
