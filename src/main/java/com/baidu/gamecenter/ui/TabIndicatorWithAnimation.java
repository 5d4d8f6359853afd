package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A tab bar whose selection mark slides from the old tab to the new one. The tabs are the
 * children of its first child (from the layout); under them it keeps one mark per tab, of which
 * only the selected one shows once the slide ends.
 */
public class TabIndicatorWithAnimation extends FrameLayout {
    private static final int SLIDE_DURATION = 200;
    private static final int MARK_COLOR = 0xff2d9ae8;

    /** One mark per tab. */
    ViewGroup container;
    int selectedIndex = -1;
    /** Set when a running slide is replaced, so its end leaves the marks alone. */
    boolean cancelled;
    IndexChangeListener indexListener;
    private ViewGroup tabs;

    public TabIndicatorWithAnimation(Context context) {
        super(context);
    }

    public TabIndicatorWithAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            tabs = (ViewGroup) getChildAt(0);
            buildMarks();
        }
    }

    private void buildMarks() {
        LinearLayout marks = new LinearLayout(getContext());
        marks.setOrientation(LinearLayout.HORIZONTAL);
        int markHeight = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View mark = new View(getContext());
            mark.setBackgroundColor(MARK_COLOR);
            mark.setVisibility(View.INVISIBLE);
            marks.addView(mark, new LinearLayout.LayoutParams(0, markHeight, 1f));
            final int index = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index, true);
                }
            });
        }
        container = marks;
        addView(marks, new LayoutParams(LayoutParams.MATCH_PARENT, markHeight,
                android.view.Gravity.BOTTOM));
    }

    public void setTabListener(IndexChangeListener listener) {
        indexListener = listener;
    }

    public int getCurrentTab() {
        return selectedIndex;
    }

    /**
     * Selects a tab, sliding its mark over from the old one.
     *
     * @param notify whether the listener hears of the change
     */
    public void setCurrentTab(int index, boolean notify) {
        if (container == null || index < 0 || index >= container.getChildCount() || index == selectedIndex) {
            return;
        }
        int previous = selectedIndex;
        selectedIndex = index;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == index);
        }
        View mark = container.getChildAt(index);
        View oldMark = previous >= 0 ? container.getChildAt(previous) : null;
        if (oldMark != null && oldMark.getAnimation() != null) {
            cancelled = true;
            oldMark.clearAnimation();
        }
        mark.setVisibility(View.VISIBLE);
        float fromX = oldMark != null ? oldMark.getLeft() - mark.getLeft() : 0f;
        Animation slide = new TranslateAnimation(fromX, 0f, 0f, 0f);
        slide.setDuration(previous >= 0 && mark.getWidth() > 0 ? SLIDE_DURATION : 0);
        slide.setAnimationListener(new TabAnimationListener(this, notify));
        mark.startAnimation(slide);
    }
}
