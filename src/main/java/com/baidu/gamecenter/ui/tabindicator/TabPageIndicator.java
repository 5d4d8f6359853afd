/*
 * Keeps a row of equal-width text tabs in step with a ViewPager. setViewPager must be called
 * before tabs exist: it makes this view the pager's page-change listener and builds one tab per
 * adapter page through notifyDataSetChanged. Tab taps go through setCurrentTab to the pager, and
 * the pager's onPageSelected callback is where a new selection takes effect: it recolours the
 * tabs, centres the chosen one and tells both listeners. onPageScrolled stores the pager's
 * position and offset, which onDraw turns into the underline sliding between tabs.
 */
package com.baidu.gamecenter.ui.tabindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip over a ViewPager: one tab per page, titled by the adapter's page titles. A tap on
 * a tab shows its page; paging moves the underline and selects the tab.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Text colour of the selected tab, and the underline's colour.
     */
    private static final int SELECTED_COLOR = 0xff2d9ae8;
    private static final int NORMAL_COLOR = 0xff666666;

    private final LinearLayout tabLayout;
    private final Paint underlinePaint = new Paint();
    private ViewPager viewPager;
    private TabChangeListener pageListener;
    private TabSelectListener selectListener;
    /**
     * Index of the selected tab; notifyDataSetChanged clamps it into the new tab range, and
     * onPageSelected sets it.
     */
    private int selectedIndex;
    /**
     * Page and fraction that onDraw uses to place the underline; onPageSelected resets the
     * fraction to 0 so the line rests under one tab.
     */
    private int scrollPosition;
    private float scrollOffset;
    /** Set while a tab tap drives the pager, so the change counts as the user's. */
    private boolean selectingByUser;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill the viewport so the weighted tabs share the full width when they fit, and allow
        // onDraw to run for the underline.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        underlinePaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        setViewPager(pager, pager.getCurrentItem());
    }

    public void setViewPager(ViewPager pager, int initialPosition) {
        if (pager.getAdapter() == null) {
            // Without an adapter there are no page counts or titles to build tabs from.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        // This single-listener setter replaces whatever listener the pager held before; callers
        // hear page events through setOnPageChangeListener here instead.
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
        // The page shown at the start is nobody's selection: the page listener hears of later ones.
        TabChangeListener listener = pageListener;
        // selectListener is not muted, so it still hears the change if the start page differs from
        // the current selectedIndex.
        pageListener = null;
        setCurrentTab(initialPosition);
        pageListener = listener;
    }

    public void setOnPageChangeListener(TabChangeListener listener) {
        pageListener = listener;
    }

    public void setOnTabSelectedListener(TabSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Builds the tabs again from the adapter, e.g. after the page titles changed.
     */
    public void notifyDataSetChanged() {
        // Old tabs go first, so a call before any pager is set leaves the strip empty.
        tabLayout.removeAllViews();
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title != null ? title : "");
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // Padding of 12dp on every side; at density 2 that is 24 px.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, pad, pad, pad);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set only for the length of this call, so a selection the pager
                    // reports inside it counts as the user's.
                    selectingByUser = true;
                    setCurrentTab(index);
                    selectingByUser = false;
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the strip.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (selectedIndex >= count) {
            // Example: with 5 tabs selected at index 4 and a new count of 3, selection moves to 2;
            // with no pages it becomes 0.
            selectedIndex = Math.max(0, count - 1);
        }
        updateTabs(selectedIndex);
    }

    /**
     * Shows the page of the tab; the tab is selected when the pager reports the page.
     */
    public void setCurrentTab(int index) {
        // Indices outside the built tabs are ignored, as is any call before setViewPager.
        if (viewPager == null || index < 0 || index >= tabLayout.getChildCount()) {
            return;
        }
        if (viewPager.getCurrentItem() == index) {
            // The pager reports no change when the page is already current.
            onPageSelected(index);
        } else {
            viewPager.setCurrentItem(index);
        }
    }

    public int getCurrentTab() {
        return selectedIndex;
    }

    private void updateTabs(int index) {
        // Assumes every child is a TextView, which holds since notifyDataSetChanged adds only
        // TextViews.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == index;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
        View tab = tabLayout.getChildAt(index);
        if (tab != null) {
            // Centres the tab: a tab at left 300 and width 100 in a 400 px wide strip scrolls to
            // 300 - (400 - 100) / 2 = 150.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly during a swipe; invalidate lets onDraw move the underline with the
        // finger.
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int previous = selectedIndex;
        selectedIndex = position;
        scrollPosition = position;
        scrollOffset = 0f;
        updateTabs(position);
        invalidate();
        if (pageListener != null) {
            // Sent even when the page did not change, as when setCurrentTab re-reports the current
            // page.
            pageListener.onTabSelected(position, previous, selectingByUser);
        }
        // The select listener hears only real changes of tab.
        if (selectListener != null && previous != position) {
            selectListener.onTabChanged(position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabLayout.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabLayout.getChildAt(scrollPosition + 1);
        // Example: tab 0 spans 0 to 100, tab 1 spans 100 to 200, offset 0.25 gives an underline
        // from 25 to 125.
        if (next != null && scrollOffset > 0f) {
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        // The underline is 3dp tall, drawn flush with the strip's bottom edge.
        float height = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, right, getHeight(), underlinePaint);
    }
}
