/*
 * A banner carousel built from the vp_slider ViewPager and a row of indicator dots, looping
 * through the adapter's two edge-copy pages. currentPosition tracks the pager page. When a page is
 * selected, the matching dot is highlighted and the selection listener receives the real index.
 * When scrolling goes idle on an edge copy, the pager jumps without animation to the real page.
 * Auto-scroll posts AutoScrollTask every three seconds on handler, and any touch other than a
 * finger lift pauses it. Detaching drops handler and pager and attaching restores them; release
 * stops scrolling and unregisters the indicator observer.
 */
package com.baidu.gamecenter.ui.slider;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.gamecenter.R;

public class SliderView extends FrameLayout implements ViewPager.OnPageChangeListener {
    ViewPager pager;
    /**
     * The handler is null after release or a detach, so every use checks it first.
     */
    Handler handler = new Handler();
    private Context context;
    private int currentPosition = 0;
    private LinearLayout indicatorContainer;
    private SliderSelectionListener selectionListener;
    /**
     * The same runnable instance is both posted and removed, which is what lets removeCallbacks
     * find it.
     */
    Runnable autoScrollTask = new AutoScrollTask(this);
    private SliderAdapter adapter;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    /**
     * setAdapter registers this observer on the adapter, and release removes it.
     */
    private SliderDataObserver observer = new IndicatorUpdater(this);

    final void updateIndicators() {
        // With one banner or none, no dots are drawn. The adapter must already be set.
        if (adapter.getRealCount() <= 1) return;
        if (indicatorContainer == null) return;

        indicatorContainer.removeAllViews();

        for (int i = 0; i < adapter.getRealCount(); i++) {
            ImageView indicator = new ImageView(context);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.leftMargin = getResources()
                    .getDimensionPixelOffset(R.dimen.indicator_margin_left);
            indicator.setImageResource(R.drawable.xml_bg_banner_indicator);

            indicatorContainer.addView(indicator, param);
        }
        // Example: page 1 maps to real index 0, so the first dot is selected.
        indicatorContainer.getChildAt(adapter.getRealPosition(currentPosition)).setSelected(true);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        currentPosition = i;

        // Example with 3 banners: page 4, the copy of the first banner, maps to real index 0, so
        // dot 0 is lit.
        int realPosition = adapter.getRealPosition(currentPosition);
        if (indicatorContainer != null) {
            for (int j = 0; j < indicatorContainer.getChildCount(); j++) {
                if (realPosition == j) {
                    indicatorContainer.getChildAt(realPosition).setSelected(true);
                } else {
                    indicatorContainer.getChildAt(j).setSelected(false);
                }
            }
        }
        if (selectionListener != null) {
            selectionListener.onPositionSelected(realPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // The jump waits for idle so it does not cut into the swipe animation. With 3 banners,
            // settling on page 0 jumps to page 3, and settling on page 4 jumps to page 1.
            case ViewPager.SCROLL_STATE_IDLE:
                if (pager != null && adapter != null) {
                    int count = adapter.getRealCount();
                    if (this.currentPosition == 0) {
                        this.currentPosition = count;
                    }
                    if (this.currentPosition == count + 1) {
                        this.currentPosition = 1;
                    }
                    pager.setCurrentItem(this.currentPosition, false);
                }
                break;
        }
    }

    public void startAutoScroll() {
        // Without an adapter, or with a single banner, it never auto-scrolls. handler is null after
        // release and while detached, which also prevents it.
        if (adapter == null || adapter.getRealCount() <= 1) return;
        if (handler == null) return;

        // The first step runs 3000 ms after this call, and AutoScrollTask keeps the chain going
        // from then on.
        handler.postDelayed(autoScrollTask, 3000);
    }

    public void setAdapter(SliderAdapter adapter) {
        if (adapter == null) return;
        // pager is null before inflation finishes and after a detach; in those cases nothing is
        // bound.
        if (pager == null) return;

        this.adapter = adapter;
        this.adapter.addObserver(observer);

        // set adapter
        this.pager.setOffscreenPageLimit(5);
        this.pager.setAdapter(adapter);

        // Page 1 is the first real banner, because page 0 is the copy of the last one.
        currentPosition = 1;
        this.pager.setCurrentItem(currentPosition, false);
        
        updateIndicators();
        
        // This also notifies the observer, which rebuilds the indicators once more.
        this.adapter.notifyDataSetChanged();
        
        startAutoScroll();
    }

    public void stopAutoScroll() {
        if (handler == null) return;

        handler.removeCallbacks(autoScrollTask);
    }
    
    public void release() {
    	if (handler != null) {
    		handler.removeCallbacks(autoScrollTask);
    		handler = null;
    	}
    	if (adapter != null && observer != null) {
    		adapter.removeObserver(observer);
    	}
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        // Once a child has handled the touch, every ancestor is told not to intercept, so a
        // scrolling parent does not take over the swipe.
        if (result) {
            ViewParent parent = getParent();
            while (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
                parent = parent.getParent();
            }
        }
        // Only ACTION_UP restarts auto-scroll. Down, move and cancel all pause it.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            handler.removeCallbacks(autoScrollTask);
            handler = null;
        }
        // Clearing pager is how onAttachedToWindow detects that a detach has happened.
        pager = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached again after a detach, it takes back the pager and handler and scrolls on.
        if (pager == null) {
            // The indicator container and the page listener set in onFinishInflate are kept across
            // the detach.
            pager = (ViewPager) findViewById(R.id.vp_slider);
            handler = new Handler();
            startAutoScroll();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pager = (ViewPager) findViewById(R.id.vp_slider);
        indicatorContainer = (LinearLayout) findViewById(R.id.indicator_container);
        // This view is its own page listener, driving dot selection and the edge jumps.
        pager.setOnPageChangeListener(this);
    }
    
    @Override
    public void setVisibility(int visibility) {
    	super.setVisibility(visibility);
    	
    	// Only VISIBLE is passed on to the parent. Hiding the slider leaves the parent as it is.
    	if (visibility == View.VISIBLE && this.getParent() != null) {
			((View)this.getParent()).setVisibility(visibility);
		}
    }
}
