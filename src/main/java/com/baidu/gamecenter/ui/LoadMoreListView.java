package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that asks its load-more callback for the next page when the user scrolls to its end
 * (see LoadMoreScrollListener), with a footer that shows the load and, after a failed one, loads
 * again on a tap.
 */
public class LoadMoreListView extends ListView {
    /** Listeners that get every scroll event. */
    final List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<AbsListView.OnScrollListener>();
    /** The listener set through setOnScrollListener; it gets the scroll state changes. */
    AbsListView.OnScrollListener scrollListener;
    ListAdapter adapter;
    /** How many items before the end count as the end. */
    int threshold = 2;
    boolean needsTabScroll;
    /** Loads when the list comes to rest at its end. */
    boolean loadOnIdle = true;
    boolean autoLoadOnEnd = true;
    boolean hasMore;
    boolean loading;

    private Callback loadMoreListener;
    private final LinearLayout footer;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    private boolean footerAdded;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footerProgress = new ProgressBar(context);
        footer.addView(footerProgress);
        footerText = new TextView(context);
        footerText.setPadding(pad, 0, 0, 0);
        footer.addView(footerText);
        footer.setOnClickListener(new LoadMoreClickListener(this));
        super.setOnScrollListener(new LoadMoreScrollListener(this));
        showFooterLoading();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in before the adapter so that it is kept by every list version.
        if (!footerAdded) {
            addFooterView(footer, null, false);
            footerAdded = true;
        }
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        scrollListener = l;
    }

    public void addOnScrollListener(AbsListView.OnScrollListener l) {
        if (l != null && !scrollListeners.contains(l)) {
            scrollListeners.add(l);
        }
    }

    public void removeOnScrollListener(AbsListView.OnScrollListener l) {
        scrollListeners.remove(l);
    }

    public void setLoadMoreListener(Callback listener) {
        loadMoreListener = listener;
    }

    /**
     * Asks the callback for the next page and shows the footer as loading.
     */
    public void loadMore() {
        if (loadMoreListener == null) {
            return;
        }
        loading = true;
        showFooterLoading();
        loadMoreListener.onTrigger();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Whether more pages remain; the footer shows only while they do.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        hasMore = enabled;
        loading = false;
        showFooterLoading();
        footer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The last load did not finish: the footer stays, and a tap on it loads again.
     */
    public void showLoadError() {
        loading = false;
        footerProgress.setVisibility(View.GONE);
        footerText.setText("Tap to load more");
        footer.setClickable(true);
        footer.setVisibility(View.VISIBLE);
    }

    public void setFooterShown(boolean shown) {
        footer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setAutoLoadEnabled(boolean enabled) {
        autoLoadOnEnd = enabled;
    }

    public View getFooterView() {
        return footer;
    }

    private void showFooterLoading() {
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText("Loading…");
        footer.setClickable(false);
    }
}
