package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of sub tabs. Each added view is a tab; a tap reports its index to the select listener.
 */
public class SubTabWidget extends LinearLayout {
    TabSelectListener selectListener;
    private int tabBackgroundResource;
    private int currentTab = -1;

    public SubTabWidget(Context context) {
        super(context);
    }

    public SubTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabSelectedListener(TabSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Background of every tab, set on tabs added from now on.
     */
    public void setTabBackgroundResource(int resId) {
        tabBackgroundResource = resId;
    }

    @Override
    public void addView(View child) {
        int index = getChildCount();
        if (tabBackgroundResource != 0) {
            child.setBackgroundResource(tabBackgroundResource);
        }
        child.setOnClickListener(new SubTabClickListener(this, index));
        super.addView(child, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        child.setSelected(index == currentTab);
    }

    public int getCount() {
        return getChildCount();
    }

    /**
     * Marks a tab as the selected one.
     */
    public void setCurrentTab(int index) {
        currentTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
