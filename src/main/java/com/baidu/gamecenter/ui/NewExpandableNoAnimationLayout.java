package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.baidu.gamecenter.R;

/**
 * A card of the game detail page that folds to its first content row and unfolds, without
 * animation, when its header is tapped. Views added with addView(View) or addView(View, int) go
 * into the content area; an arrow view, when set, points down while folded and up while unfolded.
 */
public class NewExpandableNoAnimationLayout extends LinearLayout {
    private View header;
    private LinearLayout content;
    private ImageView arrowView;
    private boolean expanded;
    /** Height gained by the last unfold; a scroll view around the card scrolls by it. */
    int scrollOffset;
    private boolean unfolding;

    public NewExpandableNoAnimationLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public NewExpandableNoAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Finds the header row from the layout; a tap on it folds or unfolds the card.
     */
    public void initHeader() {
        header = findViewById(R.id.expandablelistviewHeader);
        if (header != null) {
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setExpanded(!expanded);
                }
            });
        }
    }

    /**
     * Finds the content area from the layout, or adds one at the end.
     */
    public void initContent() {
        View found = findViewById(R.id.expanded_content);
        if (found instanceof LinearLayout) {
            content = (LinearLayout) found;
        } else {
            content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            super.addView(content, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void addView(View child) {
        if (content == null) {
            super.addView(child);
            return;
        }
        content.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateContent();
    }

    @Override
    public void addView(View child, int index) {
        if (content == null) {
            super.addView(child, index);
            return;
        }
        content.addView(child, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateContent();
    }

    public void clearContent() {
        if (content != null) {
            content.removeAllViews();
        }
    }

    public void setArrowView(ImageView arrow) {
        arrowView = arrow;
        updateArrow();
    }

    public void collapse() {
        setExpanded(false);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expand) {
        unfolding = expand && !expanded;
        expanded = expand;
        updateContent();
        updateArrow();
    }

    private void updateContent() {
        if (content == null) {
            return;
        }
        // Folded, only the first row shows.
        for (int i = 0; i < content.getChildCount(); i++) {
            content.getChildAt(i).setVisibility(expanded || i == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void updateArrow() {
        if (arrowView != null) {
            arrowView.setRotation(expanded ? 180f : 0f);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (unfolding && h > oldh && oldh > 0) {
            unfolding = false;
            scrollOffset = h - oldh;
            ScrollView scrollView = findScrollView();
            if (scrollView != null) {
                post(new SmoothScrollToOffsetRunnable(this, scrollView));
            }
        }
    }

    private ScrollView findScrollView() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof ScrollView)) {
            parent = parent.getParent();
        }
        return (ScrollView) parent;
    }
}
