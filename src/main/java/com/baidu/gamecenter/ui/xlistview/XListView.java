/*
 * Extends the framework ListView with pull-to-refresh, a load-more footer and an optional
 * multi-column layout. The constructor installs framework scroll and click listeners that forward
 * to the app's own listener types; the scroll one also triggers loading when the end of the list
 * comes into view, guarded by atEnd and endTotal so one end view asks once. Touch handling grows
 * the header while the list is at the top and calls showRefreshing on release past the threshold.
 * When columnCount exceeds 1, setAdapter wraps the caller's adapter in ColumnAdapter, whose rows
 * hold several item views that report clicks with per-item positions.
 */
package com.baidu.gamecenter.ui.xlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * The app's paged list: items in one or more columns, a pull-to-refresh header, and a load-more
 * footer that asks the ScrollListener for the next page once the end is reached.
 * <p>
 * Item positions handed to the click listeners count the header views, one per item whatever the
 * column count, so {@link #getItemAtPosition(int)} gives the clicked item.
 */
public class XListView extends PlaAbsListView {
    /** How far, in pixels, the header must be pulled before release refreshes. */
    private static final int REFRESH_DISTANCE_DP = 60;

    /**
     * The header is added in the constructor; the footer is added only by setupFooter, which
     * setPullLoadEnable(true) calls.
     */
    private final XListViewHeader header;
    private final XListViewFooter footer;
    /**
     * Guards addFooterView so the footer joins the list at most once.
     */
    private boolean footerAdded;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = true;
    /**
     * True from showRefreshing until stopRefresh; while set, pulling is ignored and no page load
     * starts.
     */
    private boolean refreshing;
    /** Whether the last scroll event showed the end of the list, and the row count it saw. */
    private boolean atEnd;
    /**
     * Row count seen at the last scroll event, so a grown list with its end still in view loads
     * again.
     */
    private int endTotal;
    /**
     * Set by hideFooter and cleared by setPullLoadEnable(true); while set, the end of the list
     * does not load.
     */
    private boolean footerHidden;
    /**
     * Always at least 1; setColumnCount enforces this.
     */
    private int columnCount = 1;
    /**
     * Kept for callers; the list itself does not read pageSize or defaultImageResource.
     */
    private int pageSize;
    private int defaultImageResource;
    /**
     * -1 means no gesture is being tracked.
     */
    private float lastY = -1;
    /**
     * userAdapter is what the caller set; columnAdapter is the wrapper actually given to the list
     * when columns exceed 1, otherwise null.
     */
    private ListAdapter userAdapter;
    private ColumnAdapter columnAdapter;
    private ScrollListener listener;
    /**
     * Fully qualified names keep these apart from the framework's nested listener types of the
     * same names.
     */
    private com.baidu.gamecenter.ui.xlistview.OnScrollListener scrollListener;
    private com.baidu.gamecenter.ui.xlistview.OnItemClickListener itemClickListener;
    private com.baidu.gamecenter.ui.xlistview.OnItemLongClickListener itemLongClickListener;
    private View titleBar;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new XListViewHeader(context);
        // The three-argument form skips the overridden one-argument addHeaderView and marks the
        // header non-selectable.
        addHeaderView(header, null, false);
        footer = new XListViewFooter(context);
        // Footer taps do nothing until a retry listener is set through getFooterView().
        footer.setRetryListener(null);
        // Load-more and the title bar fade depend on this framework listener, so callers must use
        // the app's OnScrollListener overload below, not the inherited framework setter.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(XListView.this, state);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (scrollListener != null) {
                    scrollListener.onScroll(XListView.this, first, visible, total);
                }
                updateTitleBarAlpha();
                // Loads once each time the end comes into view, and again when a page has come
                // and the new end is in view at once.
                boolean end = total > 0 && first + visible >= total;
                // Example: first 8, visible 3, total 11 is the end; it loads if the last event was
                // not at the end, or was at the end with a different total.
                if (end && (!atEnd || total != endTotal)) {
                    startLoadMore();
                }
                atEnd = end;
                endTotal = total;
            }
        });
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With columns, rows are disabled and each cell reports its own clicks, so only
                // the single-column list passes list clicks on.
                if (itemClickListener != null && columnCount == 1) {
                    itemClickListener.onItemClick(XListView.this, view, position, id);
                }
            }
        });
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rule for long presses; false lets the press go on when no listener consumes
                // it.
                return itemLongClickListener != null && columnCount == 1
                        && itemLongClickListener.onItemLongClick(XListView.this, view, position, id);
            }
        });
    }

    public void setXListViewListener(ScrollListener l) {
        listener = l;
    }

    public void setOnScrollListener(com.baidu.gamecenter.ui.xlistview.OnScrollListener l) {
        scrollListener = l;
    }

    public void setOnItemClickListener(com.baidu.gamecenter.ui.xlistview.OnItemClickListener l) {
        itemClickListener = l;
    }

    public void setOnItemLongClickListener(com.baidu.gamecenter.ui.xlistview.OnItemLongClickListener l) {
        itemLongClickListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            // Turning pull-to-refresh off also collapses any open header.
            header.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (enable) {
            // Enabling adds the footer if needed, undoes hideFooter and resets the footer to Idle,
            // which also clears a LoadFailed state.
            setupFooter();
            footerHidden = false;
            footer.setVisibility(View.VISIBLE);
            footer.setState(FooterState.Idle);
        } else if (footerAdded) {
            footer.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the load-more footer to the list once.
     */
    public void setupFooter() {
        if (!footerAdded) {
            addFooterView(footer, null, false);
            footerAdded = true;
        }
    }

    public XListViewFooter getFooterView() {
        return footer;
    }

    public XListViewHeader getHeader() {
        return header;
    }

    /**
     * No more pages: the footer goes away and the end of the list no longer loads.
     */
    public void hideFooter() {
        // setPullLoadEnable(true) is the way back from this.
        footerHidden = true;
        if (footerAdded) {
            footer.setVisibility(View.GONE);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows the header as refreshing and asks the listener for fresh data.
     */
    public void showRefreshing() {
        refreshing = true;
        // Opens the header to the full refresh distance, as if pulled there.
        header.setVisibleHeight(dp(REFRESH_DISTANCE_DP));
        header.setState(XListViewHeader.STATE_REFRESHING);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running.
        if (refreshing) {
            refreshing = false;
            header.setVisibleHeight(0);
            header.setState(XListViewHeader.STATE_NORMAL);
        }
    }

    /**
     * The page that was asked for has arrived (or failed): the end of the list may load again.
     */
    public void stopLoading() {
        // Clearing atEnd makes the next scroll event that shows the end count as new, so it loads
        // again; the footer's state is left as it is.
        atEnd = false;
    }

    private void startLoadMore() {
        // A LoadFailed footer blocks further loads until its state is set back, for example
        // through setPullLoadEnable(true) or getFooterView().setState.
        if (!pullLoadEnabled || footerHidden || refreshing || userAdapter == null
                || userAdapter.isEmpty() || footer.getState() == FooterState.LoadFailed) {
            return;
        }
        // The spinner shows before the listener is told, so a listener that reports failure at
        // once can set LoadFailed over it.
        footer.setState(FooterState.Loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public int getFirstVisibleItem() {
        return getFirstVisiblePosition();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setDefaultImageResource(int resId) {
        defaultImageResource = resId;
    }

    public int getDefaultImageResource() {
        return defaultImageResource;
    }

    /**
     * A header that stands elsewhere in the page (the title bar once the data has come) moves into
     * the list, once.
     */
    @Override
    public void addHeaderView(View v) {
        // Removing first means adding the same view twice leaves one copy, and detaching it from
        // its old parent avoids the exception a view with a parent raises when added again.
        removeHeaderView(v);
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        super.addHeaderView(v);
    }

    /**
     * The title bar over the list: its background turns solid as the list scrolls away from the
     * top.
     */
    public void setTitleBar(View titleBar) {
        this.titleBar = titleBar;
        updateTitleBarAlpha();
    }

    private void updateTitleBarAlpha() {
        if (titleBar == null || titleBar.getBackground() == null) {
            return;
        }
        float progress = 1f;
        // Only while the first row shows: the row's scrolled-off part over the bar's height.
        // Example: top at -60 with a 120 px bar gives 0.5 and alpha 127.
        if (getFirstVisiblePosition() == 0 && getChildCount() > 0 && titleBar.getHeight() > 0) {
            progress = Math.min(1f, (float) -getChildAt(0).getTop() / titleBar.getHeight());
        }
        // A first row below the top gives a negative ratio, clamped to 0 (clear); past the top or
        // further down the list the bar is solid.
        titleBar.getBackground().setAlpha((int) (Math.max(0f, progress) * 255));
    }

    /**
     * Items per row. A change re-lays the rows of the current adapter.
     */
    public void setColumnCount(int count) {
        // Counts below 1 become 1; an unchanged count returns early so the adapter is not rebuilt.
        int newCount = Math.max(1, count);
        if (newCount == columnCount) {
            return;
        }
        columnCount = newCount;
        if (userAdapter != null) {
            // Setting the same adapter again re-decides whether it needs the column wrapper.
            setAdapter(userAdapter);
        }
    }

    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (columnAdapter != null) {
            // Unregisters from the old inner adapter so the discarded wrapper stops forwarding its
            // changes.
            columnAdapter.release();
            columnAdapter = null;
        }
        userAdapter = adapter;
        // One column uses the caller's adapter directly, so framework positions already match
        // items.
        if (adapter != null && columnCount > 1) {
            columnAdapter = new ColumnAdapter(adapter);
            super.setAdapter(columnAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * The item at a position that counts the header views, one position per item.
     */
    @Override
    public Object getItemAtPosition(int position) {
        if (columnAdapter == null) {
            return super.getItemAtPosition(position);
        }
        // Example: with one header view and position 5, the item is index 4 of the caller's
        // adapter; positions before or past the items give null.
        int index = position - getHeaderViewsCount();
        if (index < 0 || index >= userAdapter.getCount()) {
            return null;
        }
        return userAdapter.getItem(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While refreshing, or with pulling off, the list scrolls normally.
        if (!pullRefreshEnabled || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y, so the list's own scrolling does not shift the measured travel.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move seen without its down event starts tracking here, giving a first delta of
                // 0.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float delta = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only at the top, and only when the header is already open or the finger moves
                // down; moving up while open shrinks it.
                if (getFirstVisiblePosition() == 0 && (header.getVisibleHeight() > 0 || delta > 0)) {
                    // The header follows half the finger's travel.
                    header.setVisibleHeight(header.getVisibleHeight() + (int) (delta / 2));
                    header.setState(header.getVisibleHeight() >= dp(REFRESH_DISTANCE_DP)
                            ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    // Pins the list to its first row while the header changes height, and
                    // returning true keeps the list from scrolling too.
                    setSelection(0);
                    return true;
                }
                break;
            // Any other action, up and cancel included, ends the gesture.
            default:
                lastY = -1;
                if (header.getVisibleHeight() > 0) {
                    // Released past the threshold refreshes; otherwise the header collapses.
                    // Either way the event is consumed.
                    if (header.getState() == XListViewHeader.STATE_READY) {
                        showRefreshing();
                    } else {
                        header.setVisibleHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int dp(int value) {
        // Truncates: 60 at density 1.5 gives 90 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Puts columnCount items side by side in each row. Each cell reports its own clicks, with the
     * item's position.
     */
    private final class ColumnAdapter extends BaseAdapter {
        /**
         * Row r holds inner items r * columnCount up to r * columnCount + columnCount - 1.
         */
        private final ListAdapter inner;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Changes of the inner adapter are passed on as changes of the rows.
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        ColumnAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(observer);
        }

        void release() {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            // Rounds up: 7 items in 3 columns make (7 + 2) / 3 = 3 rows, the last holding one
            // item.
            return (inner.getCount() + columnCount - 1) / columnCount;
        }

        @Override
        public Object getItem(int row) {
            // A row stands for its first item.
            return inner.getItem(row * columnCount);
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public boolean isEnabled(int row) {
            // Rows are disabled so the list's own row clicks never fire; cells report clicks
            // themselves.
            return false;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            LinearLayout rowView;
            // A recycled row is reused only with one slot per current column, so a column change
            // builds fresh rows.
            if (convertView instanceof LinearLayout
                    && ((LinearLayout) convertView).getChildCount() == columnCount) {
                rowView = (LinearLayout) convertView;
            } else {
                rowView = new LinearLayout(parent.getContext());
                rowView.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < columnCount; i++) {
                    // Placeholders give every slot a child, so each column can be replaced by
                    // index below.
                    rowView.addView(new CellPlaceholder(parent.getContext()), cellParams());
                }
            }
            for (int col = 0; col < columnCount; col++) {
                // Example: row 2, column 1 with 3 columns is item 7.
                final int index = row * columnCount + col;
                View old = rowView.getChildAt(col);
                View cell;
                if (index < inner.getCount()) {
                    // A placeholder is never offered to the inner adapter as a view to reuse.
                    cell = inner.getView(index, old instanceof CellPlaceholder ? null : old, rowView);
                    final View clicked = cell;
                    // a cell whose adapter handles its own taps keeps them when the list has no listener
                    if (itemClickListener != null) {
                        cell.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position adds the header count, matching what
                                // getItemAtPosition expects.
                                itemClickListener.onItemClick(XListView.this, clicked,
                                        index + getHeaderViewsCount(), inner.getItemId(index));
                            }
                        });
                    }
                    if (itemLongClickListener != null) {
                        cell.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                return itemLongClickListener.onItemLongClick(
                                        XListView.this, clicked, index + getHeaderViewsCount(), inner.getItemId(index));
                            }
                        });
                    }
                } else {
                    // Slots past the last item hold a placeholder, reusing the one already there.
                    cell = old instanceof CellPlaceholder ? old : new CellPlaceholder(rowView.getContext());
                }
                // Views are swapped only when the adapter returned a different view; a reused view
                // is updated in place.
                if (cell != old) {
                    rowView.removeViewAt(col);
                    rowView.addView(cell, col, cellParams());
                }
            }
            return rowView;
        }

        private LinearLayout.LayoutParams cellParams() {
            // Width 0 with weight 1 splits the row evenly, placeholders included.
            return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        }
    }

    /** Fills the empty cells of the last row. */
    private static final class CellPlaceholder extends View {
        CellPlaceholder(Context context) {
            super(context);
        }
    }
}
