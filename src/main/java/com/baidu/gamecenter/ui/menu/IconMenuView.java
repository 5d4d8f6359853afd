/*
 * Grid menu panel that shows up to maxItems item views in at most maxRows rows. onItemInvoked
 * stores the MenuBuilder, and setExpanded rebuilds the children from its visible items, putting a
 * "more" item in the last slot when they overflow. onMeasure rebuilds first if a child marked the
 * layout dirty. It then rates how many columns each item's text fits, picks the row count and
 * items per row, and precomputes child frames and divider rectangles that onLayout and onDraw only
 * apply. Holding the menu key posts this view as a Runnable that switches items to condensed
 * titles and then toggles them every second.
 */
package com.baidu.gamecenter.ui.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.gamecenter.R;
import java.util.ArrayList;

public final class IconMenuView extends ViewGroup implements Runnable, MenuPanelView, MenuCallback {
    private int itemSize;
    private int itemBackground = -1;
    private int visibleCount;
    private int maxRows;
    private int maxItems;
    private int columns;
    private ArrayList<Rect> rowRects;
    private ArrayList<Rect> itemRects;
    private Drawable rowDivider;
    private Drawable itemDivider;
    private int dividerWidth;
    private int dividerHeight;
    private Drawable moreIcon;
    private IconMenuItemView moreItem;
    /**
     * Set once the long-press Runnable has fired; a later key release then ends the long press and
     * consumes the event.
     */
    private boolean longPressPending = false;
    /**
     * Whether items currently show condensed titles; run flips it on each fire after the first.
     */
    private boolean pressed;
    private Context context = null;
    MenuBuilder menuData;
    private int focusedIndex;
    private int rowCount;
    /**
     * Items per row for the current rowCount; the first rowCount entries sum to the child count.
     */
    private int[] rowItemCounts;
    /**
     * Set by markLayoutDirty; onMeasure clears it and rebuilds the children.
     */
    private boolean layoutDirty;
    public IconMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Item height is 74 dp in pixels, e.g. 222 at density 3.0. rowItemCounts is sized to
        // maxRows, so no row count above maxRows may be computed.
        itemSize = (int) (74.0f * metrics.density);
        maxRows = 2;
        maxItems = 8;
        columns = 4;
        itemBackground = R.drawable.icon_menu_item_bg;
        rowRects = new ArrayList<Rect>();
        itemRects = new ArrayList<Rect>();
        rowItemCounts = new int[maxRows];
    }

    public IconMenuView(Context context) {
        this(context, null);
    }

    /**
     * Starts from the fewest rows that could hold all items, capped at maxRows, and adds a row
     * while some item's text does not fit its row share. For example, 3 items with 4 columns start
     * as 1 row of 3; if one item fits fewer than 3 columns, 2 rows give counts 1 and 2. If even
     * maxRows fails, the last split stays. No check is needed once rows equal items, since
     * single-item rows always fit.
     */
    private void layoutRows(int width) {
        int itemCount = getChildCount();
        if (itemCount == 0) {
            rowCount = 0;
            return;
        }
        int columns = this.columns;
        int maxRowsForItems = (int) Math.ceil((float) itemCount / columns);
        int maxRowCount = maxRowsForItems > maxRows ? maxRows : maxRowsForItems;
        int count = maxRowCount;

        // Add rows until every item fits its row or the row limit is reached.
        while (count <= maxRows) {
            computeRowItems(count, itemCount);
            if (count < itemCount && !rowsFit()) {
                count++;
            } else {
                break;
            }
        }
    }

    /**
     * Splits the items as evenly as possible, giving extra items to the last rows. For example, 7
     * items in 2 rows give count 3 and remainder 2 - 1 = 1, so row 0 gets 3 and row 1 gets 4. When
     * the division is exact, remainder equals rowCount and no row gets an extra item.
     */
    private void computeRowItems(int rowCount, int itemCount) {
        int count = itemCount / rowCount;
        int remainder = rowCount - itemCount % rowCount;
        int[] rowItemCounts = this.rowItemCounts;

        for (int row = 0; row < rowCount; row++) {
            rowItemCounts[row] = count;
            if (row >= remainder) {
                rowItemCounts[row] = rowItemCounts[row] + 1;
            }
        }

        this.rowCount = rowCount;
    }

    /**
     * Every child must pass through here so it knows its menu, reports clicks back, and carries
     * IconMenuLayoutParams, which the layout casts require.
     */
    private void addItemView(IconMenuItemView itemView) {
        itemView.setMenuView(this);
        itemView.setBackgroundResource(itemBackground);
        itemView.setInvoker(this);
        addView( itemView, itemView.computeLayoutParams() );
    }
    /**
     * For each child, finds the largest c up to columns with desiredWidth < width / c (integer
     * division), defaulting to 1. For example, at width 1000 with 4 columns, desiredWidth 200
     * gives 4 since 200 < 250. A width of 300 fails 250 and passes 333, giving 3.
     */
    private void computeItemColumns(int width) {
        int columns = this.columns;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            IconMenuLayoutParams params = (IconMenuLayoutParams) getChildAt(i).getLayoutParams();
            params.columns = 1;
            int column = columns;

            while (column > 0) {
                if (params.desiredWidth < width / column) {
                    params.columns = column;
                    break;
                }
                column--;
            }
        }
    }

    /**
     * Measures every child exactly and stores its frame. Rows share the height left after row
     * dividers, and each row's items share the width left after item dividers, so a 600 px panel
     * with 2 rows and no dividers has 300 px rows. childIndex runs across rows, so the row counts
     * must sum to the child count. Each divider list is cleared only when its drawable exists,
     * since only then is it filled.
     */
    private void layoutItems(int width, int height) {
        if (rowDivider != null) {
            rowRects.clear();
        }

        if (itemDivider != null) {
            itemRects.clear();
        }

        int rowCount = this.rowCount;
        int rowIndex = rowCount - 1;
        int[] rowItemCounts = this.rowItemCounts;
        int dividerHeight = this.dividerHeight;
        float itemHeight = (float) (height - dividerHeight * (rowCount - 1)) / rowCount;
        float top = 0.0f;
        int childIndex = 0;
        IconMenuLayoutParams params = null;

        for (int row = 0; row < rowCount; ++row) {
            int columnCount = rowItemCounts[row];
            float itemWidth = (float) (width - dividerWidth * (columnCount - 1)) / columnCount;
            float left = 0.0f;

            for (int col = 0; col < columnCount; childIndex++, col++) {
                final View child = getChildAt(childIndex);
                child.measure(MeasureSpec.makeMeasureSpec
                        ((int) itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) itemHeight, MeasureSpec.EXACTLY));

                params = (IconMenuLayoutParams) child.getLayoutParams();
                params.left = (int) left;
                params.right = (int) (left + itemWidth);
                params.top = (int) top;
                params.bottom = (int) (top + itemHeight);
                left += itemWidth;

                if (itemDivider != null) {
                    itemRects.add(new Rect((int) left, (int) top, (int) (dividerWidth + left), (int) (top + itemHeight)));
                }

                left += dividerWidth;
            }

            // The last item of each row is stretched to the full width, absorbing the truncation
            // of float item widths.
            if (params != null) {
                params.right = width;
            }

            top += itemHeight;

            if (rowDivider != null && row < rowIndex) {
                rowRects.add(new Rect(0, (int) top, width, (int) (dividerHeight + top)));
                top += dividerHeight;
            }
        }
    }

    /**
     * true switches items to condensed titles. false cancels any pending Runnable, restores full
     * titles and clears the pending flag; key release, detaching and focus loss all end a long
     * press this way.
     */
    private void handleLongPress(boolean pressed) {
        if (pressed) {
            setItemsPressed(true);
        } else {
            removeCallbacks(this);
            setItemsPressed(false);
            longPressPending = false;
        }
    }

    /**
     * Every child must be an IconMenuItemView because of the cast.
     */
    private void setItemsPressed(boolean pressed) {
        this.pressed = pressed;
        int childCount = getChildCount();

        for (int index = childCount - 1; index >= 0; index--) {
            ((IconMenuItemView) getChildAt(index)).updateText(pressed);
    }
    }

    /**
     * Walks children in row order and fails when any item in a row of n > 1 items fits fewer than
     * n columns; rows of one item always pass. For example, a row of 3 containing an item whose
     * columns is 2 fails.
     */
    private boolean rowsFit() {
        int[] rowItemCounts = this.rowItemCounts;
        int rowCount = this.rowCount;
        int index = 0;

        for (int row = 0; row < rowCount; ++row) {
            int numItemsInRow = rowItemCounts[row];

            if (numItemsInRow != 1) {
                int remainingItemsInRow = numItemsInRow;

                while(remainingItemsInRow > 0) {
                    index++;
                    if (((IconMenuLayoutParams) getChildAt(index - 1).getLayoutParams()).columns < numItemsInRow) {
                        return false;
                    }
                    remainingItemsInRow--;
                }
            }
             else {
                index++;
            }
        }

        return true;
    }

    /**
     * The "more" item has no itemData, so updateText leaves its title alone. Because it has an
     * OnClickListener, its performClick never reaches invokeItem.
     */
    private IconMenuItemView createMoreItem() {
        IconMenuItemView itemView = new IconMenuItemView(context);
        itemView.bindTitleAndIcon("more", moreIcon);
        itemView.setOnClickListener(new MoreItemClickListener(this));
        return itemView;
    }

    public IconMenuLayoutParams createLayoutParams(AttributeSet attrs) {
        return new IconMenuLayoutParams (getContext(), attrs);
    }

    /**
     * Repeated calls before the next measure request layout only once.
     */
    void markLayoutDirty() {
        if (!layoutDirty) {
            layoutDirty = true;
            requestLayout();
        }
    }
    /**
     * menuData must be set here before setExpanded or a dirty measure, since both read it.
     */
    @Override
    public void onItemInvoked(MenuBuilder menuData, int itemIndex) {
        this.menuData = menuData;
        this.setExpanded(true);
    }

    /**
     * Rebuilds the children from scratch. With maxItems 8: 5 visible items add 5, exactly 8 add
     * all 8, and 10 add the first 7 plus the "more" item, which is created once and reused.
     */
    @Override
    public void setExpanded(boolean expanded) {
        removeAllViews();
        ArrayList<MenuItemData> items = menuData.getVisibleItems();
        int size = items.size();
        int maxItems = this.maxItems;
        int count = Math.min(maxItems - 1, size);
        for (int index = 0; index < count; index++ ) {
            IconMenuItemView itemView = (IconMenuItemView) items.get(index).getView(0, this);
            addItemView (itemView );
        }
        if (size > maxItems) {
            if (moreItem == null) {
                moreItem = createMoreItem();
            }
            addItemView(moreItem);
            visibleCount = maxItems - 1;
        } else if (size == maxItems) {
            IconMenuItemView view = (IconMenuItemView) items.get(maxItems - 1).getView(0, this);
            addItemView(view);
            visibleCount = maxItems;
        }
    }

    /**
     * Called from item views' performClick; the result decides whether the item plays its click
     * sound.
     */
    @Override
    public boolean invokeItem(MenuItemData item) {
        return menuData.performItemAction(item, 0);
    }


    @Override
    public int getWindowAnimations() {
        return focusedIndex;
    }

    @Override protected boolean checkLayoutParams (ViewGroup.LayoutParams params) {
        return params instanceof IconMenuLayoutParams;
    }
    /**
     * A first menu-key press schedules run after the system long-press timeout, and repeat events
     * do not restart it. Releasing after run has fired ends the long press and consumes the key.
     * Releasing earlier cancels the schedule and passes the key on.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (event .getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                removeCallbacks(this);
                postDelayed(this, ViewConfiguration.getLongPressTimeout());
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (longPressPending) {
                    handleLongPress(false);
                    return true;
                }
                removeCallbacks(this);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams (attrs);
    }
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestFocus();
    }
    /**
     * Ends any long press so the repeating Runnable is removed before the view leaves the window.
     */
    @Override protected void onDetachedFromWindow() {
        handleLongPress(false);
        super.onDetachedFromWindow();
    }
    /**
     * Draws the divider rectangles collected in layoutItems; children draw themselves.
     */
    @Override protected void onDraw(Canvas canvas) {
        int index;
        final Drawable rowDivider = this.rowDivider;
        if (rowDivider != null) {
            final ArrayList<Rect> rowRects = this.rowRects;
            for (index = rowRects.size() - 1; index >= 0; index--) {
                rowDivider.setBounds(rowRects.get(index));
                rowDivider.draw(canvas);
            }
        }
        final Drawable itemDivider = this.itemDivider;
        if (itemDivider != null) {
            final ArrayList<Rect> itemRects = this.itemRects;
            for (index = itemRects.size() - 1; index >= 0; index--) {
                itemDivider.setBounds(itemRects.get(index));
                itemDivider.draw(canvas);
            }
        }
    }

    /**
     * Only applies frames computed in onMeasure through layoutItems; the given bounds are not
     * used.
     */
    @Override protected void onLayout(boolean  changed, int left, int top, int right, int bottom) {
        for (int index = getChildCount() - 1; index >= 0; index--) {
            View child = getChildAt(index);
            IconMenuLayoutParams params = (IconMenuLayoutParams) child .getLayoutParams();
            child.layout(params.left,  params.top,  params.right,  params.bottom);
        }
    }

    /**
     * The rebuild must come first. Column fit must precede the row choice because rowsFit reads
     * each child's columns, and rows must be chosen before layoutItems. Height is rowCount *
     * (itemSize + dividerHeight) - dividerHeight, so 2 rows of 148 px with no divider ask for 296
     * px. layoutItems runs only when there are rows, which also avoids dividing by a zero
     * rowCount.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layoutDirty) {
            layoutDirty = false;
            setExpanded(false);
        }
        int widthSize = resolveSize(Integer.MAX_VALUE, widthMeasureSpec);
        computeItemColumns(widthSize);
        layoutRows(widthSize);
        int rowCount = this.rowCount;
        int height = itemSize;
        int dividerHeight = this.dividerHeight;
        int measuredHeight = resolveSize(rowCount * (height + dividerHeight) - dividerHeight,
                heightMeasureSpec);
        this.setMeasuredDimension(widthSize, measuredHeight);
        if (rowCount > 0) {
            int width = getMeasuredWidth();
            int viewHeight = getMeasuredHeight();
            layoutItems(width, viewHeight);
        }
    }

    /**
     * An index of -1 passes the size check, but getChildAt returns null for it, so no child is
     * focused.
     */
    @Override protected void onRestoreInstanceState(Parcelable state) {
        IconMenuSavedState savedState = (IconMenuSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (savedState.focusedChildIndex < getChildCount()) {
            View focusedChild = getChildAt(savedState.focusedChildIndex);
            if (focusedChild != null) {
                focusedChild.requestFocus();
            }
        }
    }

    /**
     * Records the focused child's index, or -1 when no child has focus.
     */
    @Override protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        View child = getFocusedChild();
        int childCount = getChildCount();
        for (int index = childCount - 1; index >= 0; index--) {
            if (getChildAt(index) == child) {
                return new IconMenuSavedState(parcelable, index);
            }
        }
        parcelable = new IconMenuSavedState(parcelable, -1);
        return parcelable;
    }

    /**
     * Losing window focus ends any long press.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus == false) {
            handleLongPress(false);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The first fire marks the long press pending and shows condensed titles. Each later fire,
     * every 1000 ms, flips between condensed and full titles. Only handleLongPress(false) stops
     * the loop.
     */
    @Override
    public void run() {
        if (longPressPending) {
            boolean shouldSetItemsPressed;
            if (pressed) {
                shouldSetItemsPressed = false;
            } else {
                shouldSetItemsPressed = true;
            }
            setItemsPressed(shouldSetItemsPressed);
        } else {
            longPressPending = true;
            handleLongPress(true);
        }
        postDelayed(this, 1000);
    }

}
